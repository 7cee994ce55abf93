/*
 * Handles a choice in a morpheme's menu dialog. The last entry starts a WebSearchTask for the
 * morpheme's base form, and any other entry is copied to the clipboard exactly as it reads,
 * followed by a confirmation message. The dialog is dismissed in both cases.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * A menu item selection listener for a morpheme item.
 *
 */
final class MorphemeMenuListener implements DialogInterface.OnClickListener {
    final MAResultList list;

    private final String[] choices;

    private final Morpheme morpheme;

    /**
     * Creates a menu item listener.
     *
     * @param choices menu items
     */
    MorphemeMenuListener(MAResultList list, String[] choices, Morpheme m) {
        this.list = list;
        this.choices = choices;
        this.morpheme = m;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The choice is decided by position, so the web search entry must stay last. For example,
        // with three choices, which 2 searches, while 0 or 1 copies.
        if (which == choices.length - 1) {
            new WebSearchTask(list).execute(morpheme.getBaseForm());
        } else {
            String text = choices[which];
            ClipboardManager cm = (ClipboardManager) list
                    .getSystemService(MAResultList.CLIPBOARD_SERVICE);
            cm.setText(text);
            list.showMessage(list.getString(R.string.copied_to_clipboard, text));
        }

        dialog.dismiss();
    }
}
