/*
 * Stores the tapped row in list.selectedIndex and shows, through showMessage, what the clipboard
 * text would be with that candidate appended. The clipboard itself is left unchanged. The
 * append-and-copy listener later reads the same index to do the write.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.DialogInterface;
import android.text.ClipboardManager;

import java.util.List;

/**
 * A selection listener that shows the clipboard text with the selected item appended.
 *
 */
final class KanaKanjiAppendListener implements DialogInterface.OnClickListener {
    final KanaKanjiResultList list;

    private final List items;

    /**
     * Creates a selection listener.
     */
    KanaKanjiAppendListener(KanaKanjiResultList list, List items) {
        this.list = list;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        list.selectedIndex = which;
        ClipboardManager cm = (ClipboardManager) list
                .getSystemService(KanaKanjiResultList.CLIPBOARD_SERVICE);
        // String concatenation turns the item into text through its toString.
        String text = (cm.hasText() ? cm.getText().toString() : "") + items.get(list.selectedIndex);
        list.showMessage(text);
    }
}
