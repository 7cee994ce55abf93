package org.veldeza.android.japanesetextanalyzer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Morpheme item click listener.
 *
 */
final class MorphemeItemClickListener implements AdapterView.OnItemClickListener {
    final MAResultList list;

    /**
     * Creates a click listener.
     */
    MorphemeItemClickListener(MAResultList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Morpheme m = (Morpheme) list.getListAdapter().getItem(position);

        // Skips parts of speech that start with "助" or equal "特殊", and details that contain "数詞".
        // Every other morpheme opens MAResultList.showCopyDialog.
        if (!m.getPartOfSpeech().startsWith("助")
                && !m.getPartOfSpeech().equals("特殊")
                && m.getDetails().indexOf("数詞") == -1) {
            MAResultList.showCopyDialog(list, m);
        }
    }
}
