package org.veldeza.android.japanesetextanalyzer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Phrase item click listener.
 *
 */
final class PhraseItemClickListener implements AdapterView.OnItemClickListener {
    final PRResultList list;

    /**
     * Creates a click listener.
     */
    PhraseItemClickListener(PRResultList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        PhraseItem item = (PhraseItem) list.resultListView.getAdapter().getItem(position);

        // The selection spans start to start + length in the source text, e.g. start 4 and length
        // 3 select 4 to 7. Both ends must lie within the text.
        int start = item.getStart();
        int length = item.getLength();
        // select the phrase in the source text
        list.sourceText.setSelection(start, start + length);
        // Focus is requested so the selection becomes visible.
        list.sourceText.requestFocus();
    }
}
