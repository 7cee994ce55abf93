/*
 * When run, shows a fixed message as a long toast on the given activity. Because it is packaged as
 * a Runnable, any code that runs a Runnable can trigger it.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.widget.Toast;

/**
 * Long {@code Toast} runnable.
 */
final class LongToastRunnable implements Runnable {
    final ResultList activity;

    private final String message;

    /**
     * Creates an displayer.
     *
     * @param message message
     */
    LongToastRunnable(ResultList activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
