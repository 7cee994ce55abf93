/*
 * Copies the candidate at list.selectedIndex to the clipboard, replacing what was there. It then
 * closes the dialog and reports the copied text. It ignores which and relies on the index set
 * earlier by a selection listener.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import java.util.List;

/**
 * A listener that copies the selected item to the clipboard.
 *
 */
final class KanaKanjiCopyListener implements DialogInterface.OnClickListener {
    final KanaKanjiResultList list;

    private final List items;

    /**
     * Creates a copy listener.
     */
    KanaKanjiCopyListener(KanaKanjiResultList list, List items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ClipboardManager cm = (ClipboardManager) list
                .getSystemService(KanaKanjiResultList.CLIPBOARD_SERVICE);

        // The cast requires the items to be Strings, whereas the append listeners accept any
        // object through concatenation.
        String text = (String) items.get(list.selectedIndex);
        cm.setText(text);

        dialog.cancel();

        list.showMessage(list.getString(R.string.copied_to_clipboard, text));
    }
}
