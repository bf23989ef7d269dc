/*
 * Shows each SimpleKeyValue row's value as a one-line list item and forwards taps to an optional
 * listener with the row's adapter position. The list passed in is held as given, not copied, so
 * the caller owns its contents.
 */
package com.jj.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jj.service.db.SimpleKeyValueDAO;

import java.util.List;

/**
 * Lists the values of SimpleKeyValue rows and reports the tapped position.
 */
public class SimpleKeyValueAdapter
        extends RecyclerView.Adapter<SimpleKeyValueAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private List<SimpleKeyValueDAO.SimpleKeyValue> listKeyValue;
    private OnItemClickListener onItemClickListener;

    public SimpleKeyValueAdapter(Context context, List<SimpleKeyValueDAO.SimpleKeyValue> listKeyValue) {
        this.context = context;
        this.listKeyValue = listKeyValue;
    }

    /**
     * May be set at any time; taps that come before it are ignored.
     */
    public void SetOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the value is shown; the row's key is not used here.
        holder.tvValue.setText(listKeyValue.get(position).value);
    }

    @Override
    public int getItemCount() {
        return listKeyValue.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView tvValue;

        public ViewHolder(View v) {
            super(v);
            tvValue = (TextView) v.findViewById(android.R.id.text1);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a data change
                // awaits layout, and it is passed on unchanged.
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
