/*
 * Sign-in screen that checks a username and password against the local database. attemptLogin
 * rejects empty fields with a toast; otherwise it starts LoginTask. LoginTask shows a progress
 * dialog and looks up the user through AppDAO.authenticateUser on a background thread. On a
 * non-null result it saves the user's details in the "SMV" shared preferences and opens
 * MainActivity. A null result, including one caused by an exception during the lookup, shows a
 * "Login Failed" dialog. A separate click target opens RegistrationActivity.
 */
package com.jj.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jj.service.common.DialogUtils;
import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private Context context;
    Button btnLogin;
    TextView tvforgetPassword;
    LinearLayout containerNewUser;
    private DialogUtils dialogUtils;
    EditText etUsername;
    EditText etPassword;
    /**
     * Private "SMV" preferences; LoginTask writes the logged-in user's fields here.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = this;
        dialogUtils = new DialogUtils(context);
        preferences = context.getSharedPreferences("SMV", Context.MODE_PRIVATE);

        // Initializing Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle("Sign In");

        // Both labels use the same asset font. Any failure while loading it is only logged, and
        // the default typeface is kept.
        try {
            TextView tv = (TextView) findViewById(R.id.tv_365days);
            Typeface font = Typeface.createFromAsset( getAssets(), "ZAFCHAB.TTF" );
            tv.setTypeface(font);

            tv = (TextView) findViewById(R.id.tv_lc_apps);
            font = Typeface.createFromAsset( getAssets(), "ZAFCHAB.TTF" );
            tv.setTypeface(font);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // assign event to button
        btnLogin = (Button) findViewById(R.id.btn_login);
        etUsername = (EditText) findViewById(R.id.et_username);
        etPassword = (EditText) findViewById(R.id.et_password);
        tvforgetPassword = (TextView)findViewById(R.id.tv_forgetpass);
        containerNewUser = (LinearLayout)findViewById(R.id.container_new_user);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });

        containerNewUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RegistrationActivity.class);
                startActivity(intent);
            }
        });

    }

    private void attemptLogin() {
        String username = etUsername.getText().toString();
        Log.d("Login", "Login OnClick -> username :" + username);

        // Only the exact empty string is rejected; a username made of spaces passes and is sent to
        // authenticateUser as typed.
        if (username.equals("")) {
            Toast.makeText(context, "Please enter username", Toast.LENGTH_LONG)
                    .show();
        } else {
            String password = etPassword.getText().toString();

            if (password.equals("")) {
                Toast.makeText(context, "Please enter password",
                        Toast.LENGTH_LONG).show();
            } else {

                // A new task is created for each attempt, since an AsyncTask instance can run only
                // once.
                new LoginTask().execute();

            }
        }
    }

    /**
     * onPreExecute runs on the UI thread and copies the inputs, doInBackground queries the
     * database, and onPostExecute updates the UI with the returned JSON or null.
     */
    class LoginTask extends AsyncTask<Void, Void, JSONObject> {

        String username;
        String password;
        String companyId = "1";
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The inputs are read here on the UI thread so that doInBackground never touches the
            // views.
            username = etUsername.getText().toString();
            password = etPassword.getText().toString();
            pd = ProgressDialog
                    .show(context, "Login", "Please Wait!");
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject userDetails = null;
            try {
                // Delays the lookup by one second, so the progress dialog stays visible at least
                // that long; an interruption just ends the wait early.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }

            AppDatabaseHelper databaseHelper = null;
            try {
                databaseHelper = AppDatabaseHelper.getInstance(context);
                databaseHelper.openDatabase();
                AppDAO appDAO = new AppDAO(context, databaseHelper);
                // Stays null if authenticateUser throws or returns null, and both cases reach
                // onPostExecute as a failed login.
                userDetails = appDAO.authenticateUser(username, password);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (databaseHelper != null) {
                    databaseHelper.closeDatabase();
                }
            }

            return userDetails;
        }

        @Override
        protected void onPostExecute(JSONObject result) {

            // Dismissing can throw if the window is gone. That exception is only logged, so the
            // result handling below still runs.
            try{
                // Dismiss the progress dialog
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }

            if(result == null){

                dialogUtils.showInformation("Login Failed", "Incorrect username or password.", "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

            }else{
                try {
                    // getInt and getString throw JSONException when a key is missing. In that case
                    // nothing is committed, and the catch only logs, so the screen stays open.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("user_name", username);
                    editor.putInt("user_id", result.getInt("user_id"));
                    // Overwrites the user_name written two lines above, so the stored name is the
                    // one from the database result.
                    editor.putString("user_name", result.getString("user_name"));
                    editor.putString("email", result.getString("email"));
                    editor.putString("phone", result.getString("phone"));
                    editor.putBoolean("logged_in", true);
                    // commit writes synchronously, so the preferences are stored before
                    // MainActivity starts.
                    editor.commit();

                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    // Removes the login screen so that Back from MainActivity does not return to
                    // it.
                    finish();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }
}
