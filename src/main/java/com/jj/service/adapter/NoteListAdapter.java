/*
 * Feeds a RecyclerView with one row per NoteItem, showing the vehicle nickname and all of that
 * vehicle's notes. onCreateViewHolder inflates the item_note layout and caches its two views in a
 * NoteViewHolder. onBindViewHolder fills those views from the list entry at the given position,
 * building a fresh numbered TextView inside the notes container on every bind. getItemCount
 * reports the list size, so the list passed to the constructor must not be null.
 */
package com.jj.service.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jj.service.R;
import com.jj.service.adapter.model.NoteItem;
import com.jj.service.db.model.NoteInfo;

import java.util.List;

public class NoteListAdapter
        extends RecyclerView.Adapter<NoteListAdapter.NoteViewHolder> {

    private List<NoteItem> noteItemList;
    private Context context;

    public NoteListAdapter(Context context, List<NoteItem> noteItemList) {
        this.context = context;
        this.noteItemList = noteItemList;
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_note, parent, false);

        return new NoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NoteViewHolder holder, int position) {

        NoteItem noteItem = noteItemList.get(position);
        holder.tvNickname.setText(noteItem.vehicleInfo.nickname);

        // Holders are recycled, so the container may still hold the TextView added for an earlier
        // row; without clearing it, the notes of several vehicles would stack up in one row.
        holder.llNotes.removeAllViews();

        int seq = 1;

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(context.getResources().getColor(R.color.list_item_text));

        // All notes are shown as a numbered list in a single TextView
        StringBuffer sb = new StringBuffer();
        // Each note becomes its own paragraph numbered from 1, so notes "a" and "b" render as "1.
        // a" and "2. b" on separate lines. An empty note list still adds an empty TextView.
        for (NoteInfo noteInfo : noteItem.listNoteInfo) {
            sb.append("<p> <b> " + seq + ". </b>&nbsp;&nbsp;" + noteInfo.note + "</p>");
            seq++;
        }
        tv.setText(Html.fromHtml(sb.toString()));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        layoutParams.setMargins(10, 8, 0, 0);
        tv.setLayoutParams(layoutParams);
        holder.llNotes.addView(tv);
    }

    @Override
    public int getItemCount() {
        return noteItemList.size();
    }

    public static class NoteViewHolder extends RecyclerView.ViewHolder {

        protected TextView tvNickname;
        protected LinearLayout llNotes;

        public NoteViewHolder(View v) {
            super(v);
            tvNickname = (TextView) v.findViewById(R.id.tv_nickname);
            llNotes = (LinearLayout) v.findViewById(R.id.ll_notes);
        }
    }
}
