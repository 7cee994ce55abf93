package org.veldeza.android.japanesetextanalyzer;

import android.widget.TextView;

/**
 * A view holder class for {@link MorphemeAdapter}.
 */
final class MorphemeViewHolder {
    /**
     * Caches the three row views so a recycled row skips findViewById.
     */
    TextView surface;

    TextView info;

    TextView details;
}
