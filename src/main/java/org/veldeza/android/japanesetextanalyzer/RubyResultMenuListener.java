/*
 * Handles a choice in a ruby result's menu dialog. The last entry starts a WebSearchTask for the
 * result's text, and any other entry is copied to the clipboard exactly as it reads, with a
 * confirmation message. The dialog is dismissed after either action.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;
import android.text.ClipboardManager;

/**
 * A menu item selection listener for a ruby result item.
 *
 */
final class RubyResultMenuListener implements DialogInterface.OnClickListener {
    final RubyResultList list;

    private final String[] choices;

    private final RubyResult result;

    /**
     * Creates a menu item listener.
     *
     * @param choices menu items
     */
    RubyResultMenuListener(RubyResultList list, String[] choices, RubyResult result) {
        this.list = list;
        this.choices = choices;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The choice is decided by position, so the search entry must remain the last element of
        // choices. With four choices, which 3 searches, while 0 to 2 copy.
        if (which == choices.length - 1) {
            new WebSearchTask(list).execute(result.getText());
        } else {
            String text = choices[which];
            ClipboardManager cm = (ClipboardManager) list
                    .getSystemService(RubyResultList.CLIPBOARD_SERVICE);
            cm.setText(text);
            list.showMessage(list.getString(R.string.copied_to_clipboard, text));
        }

        dialog.dismiss();
    }
}
