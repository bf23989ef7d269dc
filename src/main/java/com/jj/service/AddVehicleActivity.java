/*
 * Step-by-step form for registering a vehicle. A RecyclerView first lists the "veh_type" key/value
 * rows. Each tap stores the tapped value in the next empty field among vehicleType, brand and
 * model, then reloads the list with the rows whose category is that value, so the choices narrow
 * at each level. After the model is picked, the list is hidden, the registration-number inputs are
 * shown and the nickname is prefilled. onSaveClicked joins the four registration parts and passes
 * all the fields to AppDAO.saveVehicle as one array.
 */
package com.jj.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jj.service.adapter.SimpleKeyValueAdapter;
import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.SimpleKeyValueDAO;

import java.util.ArrayList;

public class AddVehicleActivity extends AppCompatActivity {

    private Context context;

    private EditText etNickname;
    private EditText etRegNo1;
    private EditText etRegNo2;
    private EditText etRegNo3;
    private EditText etRegNo4;

    /**
     * These three stay null until picked and are filled strictly in order. The click handler uses
     * the first null one to decide which level a tap belongs to.
     */
    private String vehicleType;
    private String brand;
    private String model;

    LinearLayout llRegistrationNumber;

    RecyclerView recyclerView;
    /**
     * Shared list behind keyValueAdapter; refreshListview replaces its contents in place, so the
     * adapter keeps the same reference.
     */
    ArrayList<SimpleKeyValueDAO.SimpleKeyValue> listKV;
    SimpleKeyValueAdapter keyValueAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicle);

        context = this;
        // Initializing Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Vehicle");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        llRegistrationNumber = (LinearLayout)findViewById(R.id.ll_reg_no);

        recyclerView = (RecyclerView) findViewById( R.id.rv );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getBaseContext());
        recyclerView.setLayoutManager( linearLayoutManager );
        recyclerView.setHasFixedSize(true);

        etNickname = (EditText) findViewById(R.id.et_nickname);
        etRegNo1 = (EditText) findViewById(R.id.et_reg_no1);
        etRegNo2 = (EditText) findViewById(R.id.et_reg_no2);
        etRegNo3 = (EditText) findViewById(R.id.et_reg_no3);
        etRegNo4 = (EditText) findViewById(R.id.et_reg_no4);

        listKV = new ArrayList<SimpleKeyValueDAO.SimpleKeyValue>();
        keyValueAdapter = new SimpleKeyValueAdapter(this, listKV);
        recyclerView.setAdapter(keyValueAdapter);

        keyValueAdapter.SetOnItemClickListener(new SimpleKeyValueAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Each pick fills the next unset level: type, then brand, then model
                SimpleKeyValueDAO.SimpleKeyValue keyValue = listKV.get(position);

                if(vehicleType == null){
                    vehicleType = keyValue.value;
                    // The chosen value is itself used as the next category, so a type value
                    // becomes the key for listing brands.
                    refreshListview(vehicleType);
                }else if(brand == null){
                    brand = keyValue.value;
                    refreshListview(brand);
                } else if(model == null){
                    model = keyValue.value;
                    // Once all three fields are set, every branch is skipped and later taps do
                    // nothing; the list is hidden here as well.
                    recyclerView.setVisibility(View.GONE);
                    llRegistrationNumber.setVisibility(View.VISIBLE);
                    // A prefill only; the user may overwrite it, and onSaveClicked falls back to
                    // the model if the field is left blank.
                    etNickname.setText(model);
                }
            }
        });

        refreshListview("veh_type");
    }

    /**
     * Loads the rows for one category through SimpleKeyValueDAO and swaps them into listKV. When
     * the DAO returns null, the rows already on screen are kept.
     */
    private void refreshListview(String category) {
        AppDatabaseHelper dbHelper = null;
        try {
            dbHelper = AppDatabaseHelper.getInstance(this);

            dbHelper.openDatabase();
            SimpleKeyValueDAO keyValueDAO = new SimpleKeyValueDAO(this, dbHelper);
            ArrayList<SimpleKeyValueDAO.SimpleKeyValue> listKeyValues = keyValueDAO.getOrderedData(category);

            if (listKeyValues != null) {
                listKV.clear();
                for (int i = 0; i < listKeyValues.size(); i++) {
                    listKV.add(listKeyValues.get(i));
                }
                // Needed because listKV is changed directly; without it the RecyclerView keeps
                // drawing the old rows.
                keyValueAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDatabase();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    public void onSaveClicked(View view) {
        AppDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = AppDatabaseHelper.getInstance(context);
            databaseHelper.openDatabase();
            AppDAO appDAO = new AppDAO(context, databaseHelper);

            // The parts are joined as "a/b/c d"; for inputs "KA", "01", "AB" and "1234" the result
            // is "KA/01/AB 1234". Empty inputs still keep their separators, so four blanks give
            // "// ".
            String regNo = etRegNo1.getText().toString() + "/" +
                                        etRegNo2.getText().toString() + "/"+
                                        etRegNo3.getText().toString() + " " +
                                        etRegNo4.getText().toString();

            String nickname = etNickname.getText().toString().trim();
            // Because of the trim, a nickname made only of spaces also falls back to the model.
            if(nickname.equals("")){
                nickname = model;
            }

            // The array order is the order saveVehicle receives: type, brand, model, registration
            // number, nickname.
            String data [] = {vehicleType, brand, model, regNo, nickname};
            appDAO.saveVehicle(data);
            Toast.makeText(context, "Vehicle added Successfully.", Toast.LENGTH_SHORT)
                    .show();

            // Reached only if saveVehicle did not throw.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.closeDatabase();
            }
        }
    }
}
