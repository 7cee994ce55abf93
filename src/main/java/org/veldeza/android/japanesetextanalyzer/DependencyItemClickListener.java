/*
 * Passes taps on dependency result rows to DependencyResultList.highlightChunk. The listener finds
 * the tapped row's KanaKanjiEntry by its position in the list's adapter and hands it over together
 * with the list.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click listener for dependency analysis result items.
 *
 */
final class DependencyItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The result screen whose adapter is read on each tap; it is fixed when the listener is
     * created.
     */
    final DependencyResultList list;

    /**
     * Creates a click listener.
     */
    DependencyItemClickListener(DependencyResultList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The adapter must hold KanaKanjiEntry items, because the position is used as a direct
        // index; the row id is not used.
        KanaKanjiEntry entry = (KanaKanjiEntry) list.getListAdapter().getItem(position);
        DependencyResultList.highlightChunk(list, entry);
    }
}
