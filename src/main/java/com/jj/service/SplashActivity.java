/*
 * Shows a splash screen for one second, then opens the login screen or the main screen depending
 * on the stored "logged_in" flag. Meanwhile it seeds the key/value table with vehicle types, makes
 * per type, and models per make. Each group is named by its parent value, so a picker can walk
 * from type to make to model. Seeding runs synchronously in onCreate on the main thread, so it
 * finishes before the posted runnable can run. A running id is threaded through every addItems
 * call so each inserted row gets the next number.
 */
package com.jj.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.SimpleKeyValueDAO;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity 
{
	private Context context;
	private SharedPreferences preferences;
	
	/**
	 * Delay in milliseconds before leaving the splash screen.
	 */
	private final int SPLASH_SCREEN_VISIBLE_TIME = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		context=this;
		preferences = context.getSharedPreferences("SMV", Context.MODE_PRIVATE);
		
		Handler handler = new Handler();
		
		TextView tvWeb = (TextView) findViewById(R.id.web);
		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "ZAFCHAB.TTF");
		tvWeb.setTypeface(myTypeface);
		
		handler.postDelayed(new Runnable() 
		{
			@Override
			public void run()
			{
				// A missing flag counts as not logged in, so a first launch goes to LoginActivity.
				if(!preferences.getBoolean("logged_in", false))
				{
					Intent intent = new Intent(context, LoginActivity.class);
					context.startActivity(intent);
				}
				else
				{
					Intent intent = new Intent(context, MainActivity.class);
					context.startActivity(intent);
				}
				// Finishing removes the splash from the back stack, so back does not return to it.
				finish();
			}
		}, SPLASH_SCREEN_VISIBLE_TIME);
		
		AppDatabaseHelper dbHelper = null;
		try
		{
			dbHelper = AppDatabaseHelper.getInstance(context);
			dbHelper.openDatabase();

			SimpleKeyValueDAO keyValueDAO  = new SimpleKeyValueDAO(context, dbHelper);
			
			// Ids start at 1 and carry across groups, and each addItems call returns the next free
			// id.
			int uniqueId = 1;
			
			String[] arrItems = new String[]{"CAR", "BIKE"};
			uniqueId = addItems(keyValueDAO, arrItems, "veh_type", uniqueId);
			
			// Each make's models are stored under the make name as their group, so these strings
			// must match the group names used below.
			arrItems = new String[]{"TATA", "Ford", "HONDA", "HYUNDAI", "TOYOTO", "RENAULT"};
			uniqueId = addItems(keyValueDAO, arrItems, "CAR", uniqueId);
			
			// The bike make is "HONDA." with a trailing dot, so its models form a group separate
			// from the car make "HONDA".
			arrItems = new String[]{"Bajaj", "HERO HONDA", "HONDA.", "Suzuki", "TVS", "Yamaha"};
			uniqueId = addItems(keyValueDAO, arrItems, "BIKE", uniqueId);
			
			arrItems = new String[]{"Test Car 1", "Test Car 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "TATA", uniqueId);
			
			arrItems = new String[]{"Test Car 1", "Test Car 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "Ford", uniqueId);
			
			arrItems = new String[]{"ACCORD", "AMAZE", "BRIO", "CITY", "CITY ZX", "CIVIC", "CR-V", "JAZZ", "MOBILIO", "STEP WGN"};
			uniqueId = addItems(keyValueDAO, arrItems, "HONDA", uniqueId);
			
			arrItems = new String[]{"Test Car 1", "Test Car 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "HYUNDAI", uniqueId);
			
			arrItems = new String[]{"Test Car 1", "Test Car 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "TOYOTO", uniqueId);
			
			arrItems = new String[]{"DUSTER", "FLUENCE", "KOLEOS", "KWID", "LODGY", "PULSE", "SCALA"};
			uniqueId = addItems(keyValueDAO, arrItems, "RENAULT", uniqueId);
			
			arrItems = new String[]{"AVENGER 200 DTSI", "AVENGER 220 DTSI", "CT100", "DISCOVER 125", "PLATINA 125", "PULSAR 200Ns"};
			uniqueId = addItems(keyValueDAO, arrItems, "Bajaj", uniqueId);
			
			arrItems = new String[]{"Test Bike 1", "Test Bike 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "HERO HONDA", uniqueId);
			
			arrItems = new String[]{"Test Bike 1", "Test Bike 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "HONDA.", uniqueId);
			
			arrItems = new String[]{"Test Bike 1", "Test Bike 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "Suzuki", uniqueId);
			
			arrItems = new String[]{"Test Bike 1", "Test Bike 2"};
			uniqueId = addItems(keyValueDAO, arrItems, "TVS", uniqueId);
			
			arrItems = new String[]{"CRUX", "FAZER", "FZ S", "RAY Z", "RX 100", "RX 135", "SZ R"};
			uniqueId = addItems(keyValueDAO, arrItems, "Yamaha", uniqueId);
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
	
	/**
	 * Inserts arrItems into group only when the group holds fewer rows than the array. Each row
	 * gets the name as both key and value, the next id, and an order string counting from "1". For
	 * example, an empty "CAR" group starting at id 3 gets ids 3 to 8 with orders "1" to "6", and 9
	 * is returned. When the group is already filled, nothing is inserted and uniqueId comes back
	 * unchanged.
	 */
	private int addItems(SimpleKeyValueDAO keyValueDAO, String[] arrItems, String group, int uniqueId) throws Exception
	{
		int order = 1;
		ArrayList<SimpleKeyValueDAO.SimpleKeyValue> items = keyValueDAO.getOrderedData(group);
		if(items.size() < arrItems.length)
		{
			items.clear();
			for(String item : arrItems)
			{
				SimpleKeyValueDAO.SimpleKeyValue skv = new SimpleKeyValueDAO.SimpleKeyValue(uniqueId, item, item, group, Integer.toString(order));
				items.add(skv);
				uniqueId++;
				order++;
			}
			keyValueDAO.insertData(items);
		}
		
		return uniqueId;
	}
}
