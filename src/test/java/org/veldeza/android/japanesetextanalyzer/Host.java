/*
 * Test helpers that drive the app as a user would. launch points the JVM's HTTP proxy at a local
 * TextAnalysisServer once and starts the launcher activity. pick refreshes and selects a main-menu
 * item and builds whatever activity it requested. analyse combines the two with waitFor, which
 * idles the main looper so that AsyncTask results get delivered. Every activity is built through
 * Robolectric and fully set up before it is returned.
 */
package org.veldeza.android.japanesetextanalyzer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.TextAnalysisServer;

/**
 * The host's part, for the tests and the start command: the web services' stand-in behind the
 * JVM's proxy settings, the app started from its launcher intent, a menu item picked.
 */
final class Host {
    private Host() {
    }

    /** Starts the launcher activity, with the stand-in running for the services' URLs. */
    static JapaneseTextAnalyzer launch() throws Exception {
        // Set once per JVM: later launches find the port property already set and reuse the
        // running server, so every URL the app opens goes through it.
        if (System.getProperty("http.proxyPort") == null) {
            System.setProperty("http.proxyPort", String.valueOf(TextAnalysisServer.start()));
            System.setProperty("http.proxyHost", "127.0.0.1");
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (JapaneseTextAnalyzer) start(launcher);
    }

    /** Picks an item of the main menu, where it is enabled, and starts what it asks for. */
    static Activity pick(JapaneseTextAnalyzer main, int itemId) throws Exception {
        Menu menu = shadowOf(main).getOptionsMenu();
        // The menu is prepared first so that each item's enabled state matches the current text; a
        // disabled item is not selected, and pick then returns null.
        main.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(itemId);
        if (item.isEnabled()) {
            main.onOptionsItemSelected(item);
        }
        // getNextStartedActivity consumes the recorded intent; null means the item started no
        // activity, for example when it only edited the text or opened a dialog.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : start(next);
    }

    /** Enters the text, picks the analysis and waits (bounded) until its list or a toast shows. */
    static ResultList analyse(String text, int itemId) throws Exception {
        JapaneseTextAnalyzer main = launch();
        main.textInput.setText(text);
        // The count is taken before picking, so a toast from the result list, such as the too-long
        // one, ends the wait below.
        int toasts = ShadowToast.shownToastCount();
        ResultList list = (ResultList) pick(main, itemId);
        // Any one of the three conditions ends the wait; if none occurs, the wait runs its full 30
        // seconds.
        waitFor(() -> list.getListAdapter() != null || list.isFinishing()
                || ShadowToast.shownToastCount() > toasts);
        return list;
    }

    /** Presses a dialog's button; its listener runs on the main looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs the click's posted work, and anything the listener posts in turn, before the
        // test checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, or for 30 seconds at most. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // 600 rounds of 50 ms make the 30 seconds; the sleep lets the AsyncTask's background
        // thread run, and the next idle delivers onPostExecute.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Activity start(Intent intent) throws Exception {
        // The component must name an Activity class on the test classpath, or asSubclass throws
        // ClassCastException; setup() takes the activity through create, start, post-create,
        // resume and visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
