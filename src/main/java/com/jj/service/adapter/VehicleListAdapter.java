package com.jj.service.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jj.service.R;
import com.jj.service.db.model.VehicleInfo;

import java.util.List;

public class VehicleListAdapter
        extends RecyclerView.Adapter<VehicleListAdapter.ContactViewHolder> {

    private List<VehicleInfo> contactList;

    public VehicleListAdapter(List<VehicleInfo> contactList) {
        this.contactList = contactList;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_my_vehicle, parent, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {

        VehicleInfo ci = contactList.get(position);
        holder.tvNickname.setText(ci.nickname);
        holder.tvModel.setText(ci.model);
        holder.tvRegNumber.setText(ci.regNumber);
    }

    @Override
    public int getItemCount() {
        return contactList.size();
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvNickname;
        protected TextView tvModel;
        protected TextView tvRegNumber;

        public ContactViewHolder(View v) {
            super(v);
            tvNickname = (TextView) v.findViewById(R.id.tv_nickname);
            tvModel = (TextView) v.findViewById(R.id.tv_model);
            tvRegNumber = (TextView) v.findViewById(R.id.tv_reg_number);
        }
    }
}
