/*
 * Shows each VehicleInfo of the given list as one row of the item_my_vehicle layout, with its
 * nickname, model text and registration number. Row views are looked up once in VehicleViewHolder
 * when a row is created, and onBindViewHolder only copies the three strings into them.
 */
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
        extends RecyclerView.Adapter<VehicleListAdapter.VehicleViewHolder> {

    private List<VehicleInfo> vehicleList;

    public VehicleListAdapter(List<VehicleInfo> vehicleList) {
        this.vehicleList = vehicleList;
    }

    @Override
    public VehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_my_vehicle, parent, false);

        return new VehicleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VehicleViewHolder holder, int position) {

        VehicleInfo vehicleInfo = vehicleList.get(position);
        holder.tvNickname.setText(vehicleInfo.nickname);
        // When the list comes from AppDAO.getMyVehicles, model already holds the brand and the
        // model joined by " - ".
        holder.tvModel.setText(vehicleInfo.model);
        holder.tvRegNumber.setText(vehicleInfo.regNumber);
    }

    @Override
    public int getItemCount() {
        return vehicleList.size();
    }

    /**
     * Caches the three TextViews so that binding a recycled row needs no further findViewById
     * lookups.
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvNickname;
        protected TextView tvModel;
        protected TextView tvRegNumber;

        public VehicleViewHolder(View v) {
            super(v);
            tvNickname = (TextView) v.findViewById(R.id.tv_nickname);
            tvModel = (TextView) v.findViewById(R.id.tv_model);
            tvRegNumber = (TextView) v.findViewById(R.id.tv_reg_number);
        }
    }
}
