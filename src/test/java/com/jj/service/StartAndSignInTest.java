/*
 * Covers how the app starts. The splash seeds the picker groups and after one second opens
 * sign-in, or the main screen when the logged_in preference is set. Sign-in refuses empty fields
 * and a wrong password, and on success stores the user's details in the SMV preferences.
 * Registration refuses an empty password and a taken username. Database reads here open and close
 * the helper as the screens do, and each test runs in a new app with a fresh database.
 */
package com.jj.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.jj.service.db.AppDatabaseHelper;
import com.jj.service.db.SimpleKeyValueDAO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash with its seeding, sign-in and registration. */
public class StartAndSignInTest extends AppTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SMV", Context.MODE_PRIVATE);
    }

    /**
     * The open and close are paired in finally so the helper is closed even when the read throws.
     */
    private static int groupSize(Activity context, String group) throws Exception {
        AppDatabaseHelper helper = AppDatabaseHelper.getInstance(context);
        helper.openDatabase();
        try {
            return new SimpleKeyValueDAO(context, helper).getOrderedData(group).size();
        } finally {
            helper.closeDatabase();
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void splashSeedsTheGroupsOnceAndOpensSignInAfterASecond() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // The seeding is already done when onCreate returns, before the one-second delay.
        assertEquals(2, groupSize(splash, "veh_type"));
        assertEquals(6, groupSize(splash, "BIKE"));
        assertEquals(10, groupSize(splash, "HONDA"));
        assertEquals(2, groupSize(splash, "HONDA."));
        assertFalse(splash.isFinishing());

        // Once the delay has passed, the splash finishes and asks for the next screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        assertTrue(next(splash) instanceof LoginActivity);

        // A second start must not add rows again: seeding twice would double RENAULT's seven rows.
        start(SplashActivity.class);
        assertEquals(7, groupSize(splash, "RENAULT"));
    }

    @Test
    public void splashOpensTheMainScreenWhenSignedIn() throws Exception {
        // commit writes the value at once, so the splash reads it.
        preferences().edit().putBoolean("logged_in", true).commit();
        SplashActivity splash = start(SplashActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(next(splash) instanceof MainActivity);
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        idle(login.findViewById(R.id.btn_login).performClick());
        assertEquals("Please enter username", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_username, "alice");
        idle(login.findViewById(R.id.btn_login).performClick());
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_password, "wrong");
        // No idle here: the password check ends on a background thread, and waitFor runs the
        // looper until the dialog shows.
        login.findViewById(R.id.btn_login).performClick();
        // waitFor gives up after 100 rounds of 50 ms, about five seconds, without failing; the
        // assertions after it decide the test.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Login Failed", ((TextView) dialog.findViewById(R.id.alertTitle)).getText());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRegisteredUserSignsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // The new-user link opens the registration screen.
        idle(login.findViewById(R.id.container_new_user).performClick());
        Activity registration = next(login);
        type(registration, R.id.et_username, "alice");
        type(registration, R.id.et_password, "secret");
        type(registration, R.id.et_email, "alice@example.org");
        type(registration, R.id.et_phone, "555");
        idle(registration.findViewById(R.id.btn_register).performClick());
        assertTrue(registration.isFinishing());

        type(login, R.id.et_username, "alice");
        type(login, R.id.et_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in finishes its screen only after the background check succeeds.
        waitFor(login::isFinishing);
        assertTrue(next(login) instanceof MainActivity);
        assertTrue(preferences().getBoolean("logged_in", false));
        assertEquals("alice", preferences().getString("user_name", null));
        assertEquals("alice@example.org", preferences().getString("email", null));
        // The first user saved in the fresh database gets id 1.
        assertEquals(1, preferences().getInt("user_id", -1));
        // The lookups done at registration and sign-in must have closed all their cursors.
        assertNoCursorLeftOpen();
    }

    @Test
    public void registrationRefusesATakenUsernameAndAnEmptyPassword() throws Exception {
        RegistrationActivity first = start(RegistrationActivity.class);
        type(first, R.id.et_username, "alice");
        type(first, R.id.et_password, "secret");
        // This first registration saves the name that the second attempt then tries to reuse.
        idle(first.findViewById(R.id.btn_register).performClick());

        RegistrationActivity again = start(RegistrationActivity.class);
        type(again, R.id.et_username, "alice");
        idle(again.findViewById(R.id.btn_register).performClick());
        // The empty password is checked before the database is asked, so its toast comes first.
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        type(again, R.id.et_password, "other");
        idle(again.findViewById(R.id.btn_register).performClick());
        assertEquals("Username already exists", ShadowToast.getTextOfLatestToast());
        // A refused registration keeps the screen open.
        assertFalse(again.isFinishing());
    }
}
