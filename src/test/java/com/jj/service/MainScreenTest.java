/*
 * Drives the main screen through Robolectric. It switches tabs, adds a vehicle through the
 * three-level picker, and adds notes and reads them back on the notes and share tabs. It also
 * checks that a note with no vehicle is refused and builds the share intent. One MainActivity
 * controller is kept per test so returnToMain can take the restart path, where
 * MainActivity.onRestart rebuilds the pages from what the database now holds. Data is entered
 * through the screens or written directly with withDao, and each test starts on the fresh database
 * that AppTest sets up.
 */
package com.jj.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jj.service.db.model.NoteInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and what they open. */
public class MainScreenTest extends AppTest {

    /**
     * Kept as a field so the same activity instance can be stopped and restarted, rather than
     * building a new one.
     */
    private ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);

    private MainActivity openMain() {
        return idle(main.setup().get());
    }

    /** Back on the main screen from a screen it opened. */
    private void returnToMain() {
        // Follows the order Android uses when a screen comes back to the front; restart triggers
        // notifyDataSetChanged, and idle lets the rebuilt pages make their views.
        idle(main.pause().stop().restart().start().resume());
    }

    private static void selectTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // Idling lets the pager settle so the selected page has its view before it is checked.
        idle(null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The last view beside the given one: where the Save buttons stand. */
    private static void clickLastBeside(View view) {
        // Relies on the Save button being the last child of the field's parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        idle(parent.getChildAt(parent.getChildCount() - 1).performClick());
    }

    @Test
    public void mainScreenOpensOnVehiclesAndEachTabShowsItsPage() {
        MainActivity activity = openMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // The same order as the adapter's getItem: 0 vehicles, 1 notes, 2 share.
        Class<?>[] pages = {MyVehiclesFragment.class, NotesFragment.class, ShareFragment.class};
        String[] titles = {"My Vehicles", "Notes", "Share"};
        for (int i = 0; i < pages.length; i++) {
            selectTab(activity, i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            // The page is found by its fragment type among those the fragment manager holds.
            View page = page(activity, pages[i].asSubclass(android.support.v4.app.Fragment.class));
            assertTrue(page.isShown());
        }
    }

    @Test
    public void aVehiclePickedInThreeLevelsIsSavedAndListed() throws Exception {
        // The splash seeds the picker's groups; the first level then lists the two seeded vehicle
        // types.
        start(SplashActivity.class);
        MainActivity activity = openMain();
        View vehicles = page(activity, MyVehiclesFragment.class);
        assertTrue(vehicles.findViewById(R.id.empty_view).isShown());

        idle(vehicles.findViewById(R.id.btnFloatingAction).performClick());
        Activity add = next(activity);
        RecyclerView rows = (RecyclerView) add.findViewById(R.id.rv);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Each tap picks from the level shown at that moment; the trailing comments name the row
        // expected at each position.
        tapRow(rows, 0);          // CAR
        tapRow(rows, 2);          // HONDA
        // The registration fields appear only once the third level, the model, is picked.
        assertFalse(add.findViewById(R.id.ll_reg_no).isShown());
        tapRow(rows, 3);          // CITY
        assertTrue(add.findViewById(R.id.ll_reg_no).isShown());
        // The nickname starts out filled with the picked model.
        assertEquals("CITY", ((EditText) add.findViewById(R.id.et_nickname)).getText().toString());

        String[] parts = {"AB", "12", "C", "3456"};
        int[] fields = {R.id.et_reg_no1, R.id.et_reg_no2, R.id.et_reg_no3, R.id.et_reg_no4};
        for (int i = 0; i < parts.length; i++) {
            ((EditText) add.findViewById(fields[i])).setText(parts[i]);
        }
        ((EditText) add.findViewById(R.id.et_nickname)).setText("  ");
        // The nickname is left as spaces, yet the card below shows CITY, so a blank nickname falls
        // back to the model.
        clickLastBeside(add.findViewById(R.id.et_nickname));
        assertTrue(add.isFinishing());

        returnToMain();
        vehicles = page(activity, MyVehiclesFragment.class);
        assertFalse(vehicles.findViewById(R.id.empty_view).isShown());
        RecyclerView list = (RecyclerView) vehicles.findViewById(R.id.cardList);
        View card = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("CITY", text(card, R.id.tv_nickname));
        assertEquals("HONDA - CITY", text(card, R.id.tv_model));
        // The four parts are joined as AB/12/C 3456: slashes between the first three parts and a
        // space before the last.
        assertEquals("AB/12/C 3456", text(card, R.id.tv_reg_number));
    }

    @Test
    public void notesAddedToAVehicleAreListedNumberedAndFillTheShareBox() throws Exception {
        MainActivity activity = openMain();
        // The array gives type, brand, model, registration and nickname, in the order the screens
        // save them.
        withDao(activity, dao -> dao.saveVehicle(new String[]{"CAR", "HONDA", "CITY", "AB/12/C 3456", "City"}));
        selectTab(activity, 1);
        for (String note : new String[]{"Oil leak", "Brakes squeak"}) {
            idle(page(activity, NotesFragment.class).findViewById(R.id.btnFloatingAction).performClick());
            Activity add = next(activity);
            Spinner vehicle = (Spinner) add.findViewById(R.id.spn_vehicle);
            // With a single vehicle saved, the spinner starts on it and shows its nickname.
            assertEquals("City", vehicle.getSelectedItem().toString());
            ((EditText) add.findViewById(R.id.et_note)).setText(note);
            clickLastBeside(add.findViewById(R.id.et_note));
            assertTrue(add.isFinishing());
            returnToMain();
        }

        View notes = page(activity, NotesFragment.class);
        View group = ((RecyclerView) notes.findViewById(R.id.cardList)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("City", text(group, R.id.tv_nickname));
        String listed = ((TextView) ((LinearLayout) group.findViewById(R.id.ll_notes)).getChildAt(0))
                .getText().toString().replace('\u00a0', ' ');
        assertTrue(listed, listed.matches("(?s)\\s*1\\.\\s+Oil leak\\s+2\\.\\s+Brakes squeak\\s*"));

        selectTab(activity, 2);
        // On the share tab each note is written as its number, a dot, a space and the text,
        // followed by a newline.
        assertEquals("1. Oil leak\n2. Brakes squeak\n", text(page(activity, ShareFragment.class), R.id.et_notes));
    }

    @Test
    public void aNoteWithoutAVehicleIsNotSavedAndTheScreenStays() {
        AddNoteActivity add = start(AddNoteActivity.class);
        ((EditText) add.findViewById(R.id.et_note)).setText("Oil leak");
        // Called directly with a null view; with no vehicle in the database the note is not saved.
        add.onSaveClicked(null);
        assertFalse(add.isFinishing());
    }

    @Test
    public void aServiceNoteIsSharedAsPlainText() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The user_name stored in the SMV preferences becomes the User line of the shared text.
        app.getSharedPreferences("SMV", Context.MODE_PRIVATE).edit().putString("user_name", "alice").commit();
        MainActivity activity = openMain();
        withDao(activity, dao -> {
            dao.saveVehicle(new String[]{"BIKE", "Yamaha", "FZ S", "KA/01/B 77", "Blue"});
            // Chain loose appears under this vehicle in the shared text, so the 1 refers to the
            // vehicle saved just above.
            dao.saveNote(new NoteInfo(1, "Chain loose"));
        });
        // The share tab loads vehicles and notes only when its view is made, so the pages are
        // rebuilt first.
        returnToMain();
        selectTab(activity, 2);
        View share = page(activity, ShareFragment.class);
        share.findViewById(R.id.rb_paid).performClick();
        ((EditText) share.findViewById(R.id.et_speedometer)).setText("12000");
        ((EditText) share.findViewById(R.id.et_fuel)).setText("Half");
        share.findViewById(R.id.btn_share).performClick();

        // Share opens a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Service Note - KA/01/B 77", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // One "Label : value" line per field, a blank line, then the numbered notes under their
        // heading, and a closing blank line.
        assertEquals("User : alice\nVehicle Model : Yamaha - FZ S\nVehicle Registration Number : KA/01/B 77\n"
                        + "Service Type : Paid\nSpeedometer : 12000\nFuel Level : Half\n\nCompliant : \n1. Chain loose\n\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // Building the shared text reads the database; every cursor it opened must have been
        // closed.
        assertNoCursorLeftOpen();
    }
}
