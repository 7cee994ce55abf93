/*
 * Records the tapped history item in the analyzer's shared selectedIndex and enables the positive
 * and neutral buttons. It then opens a second dialog that shows the full text of the item. The
 * apply and remove listeners act only once this index has been set.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A selection listener for history items.
 *
 */
final class JapaneseTextAnalyzerChoiceListener implements DialogInterface.OnClickListener {
    final JapaneseTextAnalyzer analyzer;

    private final String[] choices;

    /**
     * Creates a history item selection listener.
     *
     * @param choices history items
     */
    JapaneseTextAnalyzerChoiceListener(JapaneseTextAnalyzer analyzer, String[] choices) {
        this.analyzer = analyzer;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row and is used directly as an index into choices.
        analyzer.selectedIndex = which;

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setEnabled(true);

        new AlertDialog.Builder(analyzer).setMessage(choices[analyzer.selectedIndex])
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
