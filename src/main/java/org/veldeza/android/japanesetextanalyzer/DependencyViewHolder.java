package org.veldeza.android.japanesetextanalyzer;

import android.widget.TextView;

/**
 * A view holder class for {@link DependencyAdapter}.
 */
final class DependencyViewHolder {
    /**
     * Caches the single row view so a recycled row skips findViewById.
     */
    TextView text;
}
