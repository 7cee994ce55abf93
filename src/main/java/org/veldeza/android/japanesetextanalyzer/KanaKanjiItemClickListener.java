/*
 * When a row of the kana kanji result list is tapped, opens the candidate dialog by passing the
 * ResultGroup under that row to KanaKanjiResultList.showCandidateDialog.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click listener for kana kanji result items.
 *
 */
final class KanaKanjiItemClickListener implements AdapterView.OnItemClickListener {
    final KanaKanjiResultList list;

    /**
     * Creates a click listener.
     */
    KanaKanjiItemClickListener(KanaKanjiResultList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The cast assumes that the list's adapter holds ResultGroup items, as ResultGroupAdapter
        // does.
        ResultGroup rg = (ResultGroup) list.getListAdapter().getItem(position);
        KanaKanjiResultList.showCandidateDialog(list, rg);
    }
}
