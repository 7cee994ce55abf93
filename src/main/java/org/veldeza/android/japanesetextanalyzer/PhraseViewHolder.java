package org.veldeza.android.japanesetextanalyzer;

import android.widget.TextView;

/**
 * A view holder class for {@link PhraseAdapter}.
 */
final class PhraseViewHolder {
    /**
     * Caches the three row views so a recycled row skips findViewById.
     */
    TextView text;

    TextView suggestion;

    TextView note;
}
