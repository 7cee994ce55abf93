/*
 * Appends the candidate at list.selectedIndex to the current clipboard text and writes the result
 * back. It then closes the dialog and reports the new clipboard contents. The index comes from the
 * shared field set by the append selection listener, not from which.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import java.util.List;

/**
 * A listener that appends the selected item to the clipboard text.
 *
 */
final class KanaKanjiAppendCopyListener implements DialogInterface.OnClickListener {
    final KanaKanjiResultList list;

    private final List items;

    /**
     * Creates an append and copy listener.
     */
    KanaKanjiAppendCopyListener(KanaKanjiResultList list, List items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClipboardManager cm = (ClipboardManager) list
                .getSystemService(KanaKanjiResultList.CLIPBOARD_SERVICE);

        // With "あ" on the clipboard and the item "い", the clipboard becomes "あい". An empty
        // clipboard gives just the item.
        String text = (cm.hasText() ? cm.getText().toString() : "") + items.get(list.selectedIndex);
        cm.setText(text);

        dialog.cancel();

        list.showMessage(list.getString(R.string.copied_to_clipboard, text));
    }
}
