/*
 * Tab that lists new notes grouped by vehicle. On each onResume it takes every vehicle from
 * AppDAO.getMyVehicles, fetches getNewNotes for that vehicle's id, and adds one NoteItem holding
 * the vehicle and its notes. Vehicles without new notes are left out, so the empty-state text
 * appears when no vehicle has any. The floating button opens AddNoteActivity, and a note saved
 * there shows up on return through the same onResume reload.
 */
package com.jj.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jj.service.adapter.NoteListAdapter;
import com.jj.service.adapter.model.NoteItem;
import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.model.NoteInfo;
import com.jj.service.db.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class NotesFragment extends Fragment {

    private Context context;
    private RecyclerView recList;
    private TextView tvEmptyList;

    /**
     * Holds one entry per vehicle that has at least one new note; it is shared with the adapter
     * and rebuilt in place.
     */
    List<NoteItem> list;
    NoteListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes, container, false);

        tvEmptyList = (TextView) view.findViewById(R.id.empty_view);
        recList = (RecyclerView) view.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        list = new ArrayList<NoteItem>();
        adapter = new NoteListAdapter(context, list);
        recList.setAdapter(adapter);

        FloatingActionButton btnFab = (FloatingActionButton)view.findViewById(R.id.btnFloatingAction);
        btnFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddNoteActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshNoteList();
    }

    private void refreshNoteList() {

        AppDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = AppDatabaseHelper.getInstance(context);
            databaseHelper.openDatabase();
            AppDAO appDAO = new AppDAO(context, databaseHelper);

            // Cleared first so entries are not duplicated across resumes. If a query throws
            // partway through, only the vehicles processed so far remain.
            list.clear();
            ArrayList<VehicleInfo> listVehicle = appDAO.getMyVehicles();
            for(VehicleInfo info : listVehicle){
                // Runs one query per vehicle, so the number of database calls grows with the
                // vehicle count.
                ArrayList<NoteInfo> listNoteInfo = appDAO.getNewNotes(info.id);
                if(listNoteInfo.size() > 0) {
                    list.add(new NoteItem(info, listNoteInfo));
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.closeDatabase();
            }
        }

        // Checked after the database is closed, so a load that added nothing also falls back to
        // the empty-state text.
        if(list.size()==0){
            tvEmptyList.setVisibility(View.VISIBLE);
            recList.setVisibility(View.GONE);
        }else{
            tvEmptyList.setVisibility(View.GONE);
            recList.setVisibility(View.VISIBLE);
        }
    }

}
