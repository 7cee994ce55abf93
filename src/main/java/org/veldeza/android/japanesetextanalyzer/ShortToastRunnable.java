/*
 * When run, shows a fixed message as a short toast on the given activity. It is packaged as a
 * Runnable so it can be passed to any code that runs one.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.widget.Toast;

/**
 * Toaster.
 *
 */
final class ShortToastRunnable implements Runnable {
    final ResultList activity;

    private final String message;

    /**
     * Creates an displayer.
     *
     * @param message message
     */
    ShortToastRunnable(ResultList activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // LENGTH_SHORT is the only difference from LongToastRunnable.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
