/*
 * Passes taps on furigana result rows to RubyResultList.showCopyDialog. The RubyResult at the
 * tapped position in the list's adapter is handed over, so the copy and lookup dialog opens for
 * that word.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Ruby result item click listener.
 *
 */
final class RubyResultItemClickListener implements AdapterView.OnItemClickListener {
    final RubyResultList list;

    /**
     * Creates a click listener.
     */
    RubyResultItemClickListener(RubyResultList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        RubyResult r = (RubyResult) list.getListAdapter().getItem(position);
        RubyResultList.showCopyDialog(list, r);
    }
}
