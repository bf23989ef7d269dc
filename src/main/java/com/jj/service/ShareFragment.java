/*
 * Builds a form for sharing a service note about one of the user's vehicles: a spinner of the
 * user's vehicles read from the database, a service-type radio group, speedometer and fuel fields,
 * and a notes box. Choosing a vehicle loads that vehicle's new notes into the notes box as a
 * numbered list. The share button reads the chosen vehicle's record and the form's current values
 * and hands them to a plain-text send chooser. Each database use gets the shared helper, opens it,
 * and closes it in a finally block. onAttach must run before onCreateView, since the later steps
 * rely on the context and preferences it stores.
 */
package com.jj.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.jj.service.adapter.SpinnerAdapter;
import com.jj.service.adapter.model.SpinnerItem;
import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.model.NoteInfo;
import com.jj.service.db.model.VehicleInfo;

import java.util.ArrayList;

public class ShareFragment extends Fragment
{
	private Context context;
	private SharedPreferences preferences;
	
	private Spinner spnVehicle;
	private ArrayList<SpinnerItem> vehicleItems;
	private SpinnerAdapter vehicleAdapter;
	private RadioGroup rgServiceType;
	private EditText etSpeedometer;
	private EditText etFuel;
	private EditText etNotes;
	
	@Override
	public void onAttach(Activity activity) 
	{
		 super.onAttach(activity);
		 // Kept so the listeners and onShareClicked can reach the database, and so the "SMV"
		 // preferences can supply the user name when sharing.
		 this.context = activity;
		 this.preferences = context.getSharedPreferences("SMV", Activity.MODE_PRIVATE);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        final View view = inflater.inflate(R.layout.fragment_share, container, false);
        
        spnVehicle = (Spinner) view.findViewById(R.id.spn_vehicle);
		
		// Rebuilt on each view creation. The selection listener indexes this same list by spinner
		// position, so it must keep the order given to the adapter.
		vehicleItems = new ArrayList<SpinnerItem>();
		AppDatabaseHelper dbHelper = null;
		try
		{
			dbHelper = AppDatabaseHelper.getInstance(this.context);
			dbHelper.openDatabase();
			AppDAO appDAO = new AppDAO(this.context, dbHelper);
			ArrayList<VehicleInfo> listVehicles = appDAO.getMyVehicles();
			for(VehicleInfo vehicleInfo : listVehicles)
			{
				vehicleItems.add(new SpinnerItem(vehicleInfo.id, vehicleInfo.nickname));
			}
		}
		catch(Exception ex)
		{
			// A failed read leaves the spinner empty or partly filled, and the view is still
			// created.
			ex.printStackTrace();
		}
		finally
		{
			if(dbHelper != null)
			dbHelper.closeDatabase();
		}
        
		vehicleAdapter = new SpinnerAdapter(this.context, R.layout.item_spinner, vehicleItems);
		vehicleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnVehicle.setAdapter(vehicleAdapter);
		
		rgServiceType = (RadioGroup) view.findViewById(R.id.rg_service_type);
		etSpeedometer = (EditText) view.findViewById(R.id.et_speedometer);
		etFuel = (EditText) view.findViewById(R.id.et_fuel);
		etNotes = (EditText) view.findViewById(R.id.et_notes);
		
		spnVehicle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
             @Override
             public void onItemSelected(AdapterView<?> adapterView, View selectedView,int position, long id) 
             {
            	 SpinnerItem item = vehicleItems.get(position);
            	 AppDatabaseHelper dbHelper = null;
         		
         		 try
         		 {
         			 dbHelper = AppDatabaseHelper.getInstance(context);
         			 dbHelper.openDatabase();
         			 
         			 AppDAO appDAO = new AppDAO(context, dbHelper);
         			 // Two notes "oil" and "brakes" become "1. oil\n2. brakes\n". With no notes
         			 // the buffer stays empty, so the box is cleared.
         			 ArrayList<NoteInfo> notes = appDAO.getNewNotes(item.getId());
         			 StringBuffer sb = new StringBuffer();
         			 if(notes.size() > 0)
         			 {
         				 int index = 1;
         				 for(NoteInfo noteInfo : notes)
         				 {
         					 sb.append(index++).append(". ").append(noteInfo.note).append("\n");
         				 }
         			 }
         			 etNotes.setText(sb.toString());
         		 }
         		 catch(Exception ex)
         		 {
         			 ex.printStackTrace();
         		 }
         		 finally
         		 {
         			if(dbHelper != null)
         			dbHelper.closeDatabase();
         		 }
             }
             @Override
             public void onNothingSelected(AdapterView<?> adapterView) 
             {
            	 // Clears the notes box when the spinner loses its selection.
            	 etNotes.setText("");
             }
        });
        
        
        Button btnShare = (Button) view.findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onShareClicked();
			}
		});
        return view;
	}
	
	public void onShareClicked()
	{
		AppDatabaseHelper dbHelper = null;
		StringBuffer sb = new StringBuffer();
 		try
 		{
 			dbHelper = AppDatabaseHelper.getInstance(context);
 			dbHelper.openDatabase();
 			
 			AppDAO appDAO = new AppDAO(context, dbHelper);
 			// The item's id is the vehicle id stored when the spinner was filled. With no vehicles
 			// there is no selected item, so getId throws, the exception is printed, and nothing is
 			// shared.
 			SpinnerItem item = (SpinnerItem) spnVehicle.getSelectedItem();
 			VehicleInfo vehicleInfo = appDAO.getMyVehicle(item.getId());
 			
 			// When no user name is stored, "demouser" is written.
 			sb.append("User").append(" : ").append(preferences.getString("user_name", "demouser")).append("\n");
 			sb.append("Vehicle Model").append(" : ").append(vehicleInfo.model).append("\n");
 			sb.append("Vehicle Registration Number").append(" : ").append(vehicleInfo.regNumber).append("\n");
 			sb.append("Service Type").append(" : ");
 			// When no button is checked, only the line break follows the label.
 			if(rgServiceType.getCheckedRadioButtonId() == R.id.rb_free) sb.append("Free").append("\n");
			else if(rgServiceType.getCheckedRadioButtonId() == R.id.rb_paid) sb.append("Paid").append("\n");
			else if(rgServiceType.getCheckedRadioButtonId() == R.id.rb_other) sb.append("Other").append("\n");
			else sb.append("\n");
 			sb.append("Speedometer").append(" : ").append(etSpeedometer.getText().toString()).append("\n");
 			// The double line break leaves a blank line before the complaint section. That section
 			// holds whatever is in the notes box now, including any edits the user made to the
 			// loaded notes.
 			sb.append("Fuel Level").append(" : ").append(etFuel.getText().toString()).append("\n\n");
 			sb.append("Compliant").append(" : ").append("\n");
 			sb.append(etNotes.getText().toString()).append("\n");
 			
 			Intent shareIntent = new Intent(Intent.ACTION_SEND);
		    shareIntent.setType("text/plain");
		    // The subject is "Service Note - " followed by the registration number.
		    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Service Note - "+vehicleInfo.regNumber);
		    shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
		    // The chooser asks the user to pick the receiving app each time.
		    startActivity(Intent.createChooser(shareIntent, "Share Note"));
 		}
 		catch(Exception ex)
 		{
 			ex.printStackTrace();
 		}
 		finally
 		{
			if(dbHelper != null)
				dbHelper.closeDatabase();
 		}
	}
}
