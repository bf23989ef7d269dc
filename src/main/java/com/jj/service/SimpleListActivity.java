/*
 * Shows a picker list of key/value rows for one category and returns the tapped row to the caller.
 * The category and toolbar title come from the "category" and "title" intent extras. Rows are read
 * from the database in the DAO's order, copied into the list the adapter holds, and the adapter is
 * told to redraw. A tap puts the row's key and value into the "textKey" and "textValue" extras,
 * sets RESULT_OK and closes the activity.
 */
package com.jj.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.jj.service.adapter.SimpleKeyValueAdapter;
import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.SimpleKeyValueDAO;

import java.util.ArrayList;

public class SimpleListActivity extends AppCompatActivity
{	
	private Context context;
	
	private String category;
	private String title;
	
	RecyclerView recyclerView;
	SimpleKeyValueAdapter keyValueAdapter;
	ArrayList<SimpleKeyValueDAO.SimpleKeyValue> listKV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_list);
		
		context = this;
		
		category = getIntent().getStringExtra("category");
		title = getIntent().getStringExtra("title");
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		recyclerView = (RecyclerView) findViewById(R.id.rv);
		LinearLayoutManager llm = new LinearLayoutManager(getBaseContext());
		recyclerView.setLayoutManager(llm);
		recyclerView.setHasFixedSize(true);
		
		// The adapter keeps this same list object, so rows are later cleared and added in place
		// rather than the list being replaced.
		listKV = new ArrayList<SimpleKeyValueDAO.SimpleKeyValue>();
		keyValueAdapter = new SimpleKeyValueAdapter(SimpleListActivity.this, listKV);
		recyclerView.setAdapter(keyValueAdapter);
		
		keyValueAdapter.SetOnItemClickListener(new SimpleKeyValueAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) 
			{
				// The position indexes listKV directly, which works because the adapter shows this
				// same list.
				SimpleKeyValueDAO.SimpleKeyValue sKV = listKV.get(position);
				Intent data = new Intent();
				data.putExtra("textKey", sKV.key);
				data.putExtra("textValue", sKV.value);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		
		AppDatabaseHelper dbHelper = null;
		try
		{
			dbHelper = AppDatabaseHelper.getInstance(this);
			dbHelper.openDatabase();
			SimpleKeyValueDAO keyValueDAO = new SimpleKeyValueDAO(this, dbHelper);
			ArrayList<SimpleKeyValueDAO.SimpleKeyValue> listKeyValues = keyValueDAO.getOrderedData(category);
			// A null result leaves the list empty.
			if(listKeyValues != null)
			{
				listKV.clear();
				for(int i=0; i<listKeyValues.size(); i++)
				{
					listKV.add(listKeyValues.get(i));
				}
				keyValueAdapter.notifyDataSetChanged();
			}
				
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			dbHelper.closeDatabase();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Every menu item, including the toolbar's up arrow, acts as back. The activity then
		// closes without setting RESULT_OK.
		onBackPressed();
		return true;
	}
}
