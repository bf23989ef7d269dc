/*
 * Screen for attaching a text note to one of the user's vehicles. onCreate reads the vehicles
 * through AppDAO once and shows them in a spinner as id and nickname pairs. onSaveClicked then
 * reads the selected pair's id and the typed text, stores them as a NoteInfo and closes the
 * screen. Each method opens the shared database helper for its own work and closes it in a finally
 * block, so no connection is held between the two steps.
 */
package com.jj.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jj.service.adapter.SpinnerAdapter;
import com.jj.service.adapter.model.SpinnerItem;
import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.model.NoteInfo;
import com.jj.service.db.model.VehicleInfo;

import java.util.ArrayList;

public class AddNoteActivity extends AppCompatActivity {

    /**
     * Set to the activity itself in onCreate and used for every database and toast call below.
     */
    Context context;

    private Spinner spnVehicle;
    private SpinnerAdapter vehicleAdapter;
    /**
     * Backing list of the spinner adapter; it is filled before the adapter is created and is not
     * changed afterwards.
     */
    private ArrayList<SpinnerItem> vehicleItems;


    private EditText etNote;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        context = this;
        // Initializing Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Note");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        spnVehicle = (Spinner) findViewById(R.id.spn_vehicle);

        vehicleItems = new ArrayList<>();

        // Declared outside the try so the finally block can close the database even when the query
        // throws.
        AppDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = AppDatabaseHelper.getInstance(context);
            databaseHelper.openDatabase();
            AppDAO appDAO = new AppDAO(context, databaseHelper);
            ArrayList<VehicleInfo> list = appDAO.getMyVehicles();
            // Each vehicle becomes a spinner entry carrying its database id, which onSaveClicked
            // reads back. If the query fails, the list stays empty and the spinner shows no
            // entries.
            for(VehicleInfo info : list){
                vehicleItems.add(new SpinnerItem(info.id, info.nickname));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.closeDatabase();
            }
        }

        vehicleAdapter = new SpinnerAdapter(context, R.layout.item_spinner,
                vehicleItems);
        vehicleAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnVehicle.setAdapter(vehicleAdapter);

        etNote = (EditText)findViewById(R.id.et_note);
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

            // With an empty spinner getSelectedItem returns null, so this line throws. The catch
            // below logs it and finish is not reached, so the screen stays open.
            int vehId = ((SpinnerItem)spnVehicle.getSelectedItem()).getId();
            String note = etNote.getText().toString();

            NoteInfo noteInfo = new NoteInfo(
                    vehId,note
            );

            boolean result = appDAO.saveNote(noteInfo);
            // The text ends with the boolean returned by saveNote, for example "Note added
            // Successfully.true".
            Toast.makeText(context, "Note added Successfully." + result, Toast.LENGTH_SHORT)
                    .show();

            // Reached only when saving did not throw; an exception skips both the toast and
            // finish.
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
