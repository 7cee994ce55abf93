package org.veldeza.android.japanesetextanalyzer;

import android.widget.TextView;

/**
 * A view holder for {@link ResultGroupAdapter}.
 *
 */
final class ResultGroupViewHolder {
    /**
     * Caches the header and lines views so a recycled row skips findViewById.
     */
    TextView header;

    TextView lines;
}
