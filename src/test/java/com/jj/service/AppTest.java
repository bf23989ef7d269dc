package com.jj.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jj.service.db.AppDAO;
import com.jj.service.db.AppDatabaseHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a new database for each test and the steps a user takes between screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The helper is a process-wide singleton; each test runs in a new app with a new data dir. */
    @Before
    public void newDatabase() throws Exception {
        Field helper = AppDatabaseHelper.class.getDeclaredField("appDatabaseHelper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    static <T extends Activity> T start(Class<T> type) {
        return idle(Robolectric.buildActivity(type).setup().get());
    }

    /** Starts the screen that the given one asked Android to open. */
    static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return idle(Robolectric.buildActivity(type, intent).setup().get());
    }

    static <T> T idle(T value) {
        shadowOf(getMainLooper()).idle();
        return value;
    }

    /** Runs the main looper until the condition holds, for work that a background thread ends. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            idle(null);
        }
    }

    static void tapRow(RecyclerView list, int position) {
        idle(list.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Cursors that were opened and not closed, as Android's CloseGuard records them. */
    static void assertNoCursorLeftOpen() {
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            assertFalse(open.getMessage(), open.getMessage().contains("Cursor"));
        }
    }

    interface DaoWork {
        void run(AppDAO dao) throws Exception;
    }

    /** Stores data as the app's screens do, for tests of the screens that read it. */
    static void withDao(Context context, DaoWork work) throws Exception {
        AppDatabaseHelper helper = AppDatabaseHelper.getInstance(context);
        helper.openDatabase();
        try {
            work.run(new AppDAO(context, helper));
        } finally {
            helper.closeDatabase();
        }
    }
}
