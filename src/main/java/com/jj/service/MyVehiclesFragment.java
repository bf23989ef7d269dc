/*
 * Tab that shows the user's vehicles as a vertical card list, with a button that opens
 * AddVehicleActivity. The list is reloaded from AppDAO.getMyVehicles in every onResume, so a
 * vehicle saved in the add screen appears when the user returns. An empty-state text replaces the
 * list whenever no vehicles are loaded.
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

import com.jj.service.adapter.VehicleListAdapter;
import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.model.VehicleInfo;

import java.util.ArrayList;
import java.util.List;

public class MyVehiclesFragment extends Fragment {

    /**
     * Set in onAttach, before onCreateView uses it for the layout manager and the database calls.
     */
    private Context context;
    private RecyclerView recList;
    private TextView tvEmptyList;

    /**
     * The same list instance is handed to the adapter; refreshVehicleList edits it in place and
     * then notifies the adapter.
     */
    List<VehicleInfo> list;
    VehicleListAdapter adapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_vehicles, container, false);

        tvEmptyList = (TextView) view.findViewById(R.id.empty_view);
        recList = (RecyclerView) view.findViewById(R.id.cardList);
        recList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);

        list = new ArrayList<VehicleInfo>();
        adapter = new VehicleListAdapter(list);
        recList.setAdapter(adapter);

        FloatingActionButton btnFab = (FloatingActionButton)view.findViewById(R.id.btnFloatingAction);
        btnFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AddVehicleActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshVehicleList();
    }

    private void refreshVehicleList() {

        AppDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = AppDatabaseHelper.getInstance(context);
            databaseHelper.openDatabase();
            AppDAO appDAO = new AppDAO(context, databaseHelper);

            // Cleared before the query, so if getMyVehicles throws, the list is empty and the
            // empty-state view is shown.
            list.clear();
            list.addAll(appDAO.getMyVehicles());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.closeDatabase();
            }
        }

        // Runs after the finally block, so the visibility matches what was loaded, including after
        // a failed query.
        if(list.size()==0){
            tvEmptyList.setVisibility(View.VISIBLE);
            recList.setVisibility(View.GONE);
        }else{
            tvEmptyList.setVisibility(View.GONE);
            recList.setVisibility(View.VISIBLE);
        }
    }

}
