/*
 * Registers a new user. The Register button reads the four fields and refuses an empty username or
 * password with a toast. It then opens the shared database helper, asks AppDAO whether the
 * username is taken, and otherwise saves the four values and closes the screen. The database is
 * opened for each attempt and closed in the finally block, whether the save succeeds, is refused
 * or throws.
 */
package com.jj.service;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;

/**
 * New user screen. The user is saved through AppDAO and the screen closes back to sign-in.
 */
public class RegistrationActivity extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used for the toasts and the database helper.
     */
    private Context context;
    EditText etUsername;
    EditText etPassword;
    EditText etEmail;
    EditText etPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = this;

        // Initializing Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Register");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These lookups come after setContentView, since before it the views do not exist yet.
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        etEmail = (EditText) findViewById(R.id.et_email);
        etPhone = (EditText) findViewById(R.id.et_phone);

        Button btnRegister = (Button) findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptRegistration();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the Up arrow included, acts as Back.
        onBackPressed();
        return true;
    }

    /**
     * Empty username or password is refused as on the sign-in screen, and so is a taken username.
     */
    private void attemptRegistration() {
        String username = etUsername.getText().toString();
        String password = etPassword.getText().toString();

        // Only a truly empty string is refused, so a name made only of spaces passes.
        if (username.equals("")) {
            Toast.makeText(context, "Please enter username", Toast.LENGTH_LONG).show();
            return;
        }
        if (password.equals("")) {
            Toast.makeText(context, "Please enter password", Toast.LENGTH_LONG).show();
            return;
        }

        // Declared outside the try so finally can close it; it stays null when getInstance throws,
        // and then nothing is closed.
        AppDatabaseHelper databaseHelper = null;
        try {
            databaseHelper = AppDatabaseHelper.getInstance(context);
            databaseHelper.openDatabase();
            AppDAO appDAO = new AppDAO(context, databaseHelper);

            if (appDAO.isUsernameExists(username)) {
                Toast.makeText(context, "Username already exists", Toast.LENGTH_LONG).show();
            } else {
                // saveUser receives username, password, email and phone in this order; email and
                // phone are not checked and may be empty.
                String data[] = {username, password,
                        etEmail.getText().toString(), etPhone.getText().toString()};
                appDAO.saveUser(data);
                Toast.makeText(context, "Registered Successfully.", Toast.LENGTH_SHORT).show();
                // Closes back to the screen that opened this one, which in the tests is sign-in.
                finish();
            }
        } catch (Exception e) {
            // A failure only prints the trace: no toast is shown and the screen stays open.
            e.printStackTrace();
        } finally {
            if (databaseHelper != null) {
                databaseHelper.closeDatabase();
            }
        }
    }
}
