package org.veldeza.android.japanesetextanalyzer;

import android.widget.TextView;

/**
 * A view holder class for {@link RubyResultAdapter}.
 */
final class RubyResultViewHolder {
    /**
     * Caches the row views so a recycled row skips findViewById.
     */
    TextView text;

    TextView reading;
}
