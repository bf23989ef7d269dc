/*
 * Opens SimpleListActivity for the one group named by the category extra. A tapped row finishes it
 * with RESULT_OK and that row's key and value; Up finishes it with RESULT_CANCELED.
 */
package com.jj.service;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a row of one group. */
public class SimpleListActivityTest extends AppTest {

    private static SimpleListActivity open(String category) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SimpleListActivity.class)
                .putExtra("category", category).putExtra("title", "Brand");
        return idle(Robolectric.buildActivity(SimpleListActivity.class, intent).setup().get());
    }

    @Test
    public void aTappedRowIsReturned() {
        // The splash seeds the groups; BIKE holds six rows.
        start(SplashActivity.class);
        SimpleListActivity list = open("BIKE");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv);
        assertEquals(6, rows.getAdapter().getItemCount());
        tapRow(rows, 2);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // For this row the key and the value are the same string, and that string also names a
        // seeded group of its own.
        assertEquals("HONDA.", shadowOf(list).getResultIntent().getStringExtra("textKey"));
        assertEquals("HONDA.", shadowOf(list).getResultIntent().getStringExtra("textValue"));
    }

    @Test
    public void upReturnsCanceled() {
        // No splash runs here, so the group may be empty; only the Up path is tested.
        SimpleListActivity list = open("veh_type");
        // A RoboMenuItem with android.R.id.home stands for the toolbar's Up arrow.
        list.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(list).getResultCode());
    }
}
