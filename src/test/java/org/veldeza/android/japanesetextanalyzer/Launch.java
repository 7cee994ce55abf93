/*
 * Prints what one analysis shows, for running the app from the command line. The menu item is
 * looked up by its id name from the menu property, the text comes from the text property, and
 * Host.analyse waits for a list or a toast. Each row is printed as its flattened view text,
 * followed by the latest toast, if any.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): mvn -q test -Dtest=Launch -Dtext=... -Dmenu=morph_menu
 * runs the app on Robolectric with the stand-in and prints what the result screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        JapaneseTextAnalyzer main = Host.launch();
        int item = main.getResources().getIdentifier(System.getProperty("menu", "morph_menu"), "id",
                main.getPackageName());
        ResultList list = Host.analyse(System.getProperty("text", "今日はいい天気です。"), item);
        System.out.println(list.getTitle());
        ListAdapter adapter = list.getListAdapter();
        // A list that finished or only showed a toast has no adapter, so no rows are printed.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println(text(adapter.getView(i, null, list.getListView())));
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Flattens a row depth-first: a TextView gives its text, and any other view is taken as a
     * ViewGroup whose children's texts are joined with " | ", so two TextViews holding 今日 and きょう
     * print as "今日 | きょう".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder row = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            row.append(i == 0 ? "" : " | ").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return row.toString();
    }
}
