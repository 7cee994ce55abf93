package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;

/**
 * A listener that puts the selected history item into the input.
 *
 */
final class ApplyChoiceListener implements DialogInterface.OnClickListener {
    final JapaneseTextAnalyzer analyzer;

    private final String[] choices;

    /**
     * Creates a history item apply listener.
     *
     * @param choices history items
     */
    ApplyChoiceListener(JapaneseTextAnalyzer analyzer, String[] choices) {
        this.analyzer = analyzer;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 means nothing is chosen, so the button then does nothing.
        if (analyzer.selectedIndex != -1) {
            analyzer.textInput.setText(choices[analyzer.selectedIndex]);
            // Resetting keeps a later press from reusing the old choice.
            analyzer.selectedIndex = -1;
        }
    }
}
