/*
 * Removes the history item picked in the dialog from the history string in the analyzer's
 * preferences, where items are joined with U+FFFD. It then resets the shared selection. It does
 * nothing while analyzer.selectedIndex is -1, so a selection listener must set that index first.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A listener that removes the selected item from the history.
 *
 */
final class HistoryRemoveListener implements DialogInterface.OnClickListener {
    final JapaneseTextAnalyzer analyzer;

    private final String[] choices;

    /**
     * Creates a history item remove listener.
     *
     * @param choices history items
     */
    HistoryRemoveListener(JapaneseTextAnalyzer analyzer, String[] choices) {
        this.analyzer = analyzer;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (analyzer.selectedIndex != -1) {
            String s = analyzer.prefs.getString("history", "");
            String[] array = s.split("\ufffd");
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(array));
            // ArrayList.remove drops only the first item equal to the chosen one, so a duplicate
            // stays in the history.
            list.remove(choices[analyzer.selectedIndex]);

            StringBuilder history = new StringBuilder();
            for (String str : list) {
                history.append(str + "\ufffd");
            }

            // When no items remain, the builder is empty, so the key is removed instead of being
            // stored.
            if (history.toString().trim().length() == 0) {
                analyzer.prefs.edit().remove("history").commit();
            } else {
                analyzer.prefs.edit().putString("history", history.toString()).commit();
            }

            analyzer.selectedIndex = -1;
        }
    }
}
