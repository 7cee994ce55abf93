package org.veldeza.android.japanesetextanalyzer;

import android.widget.Toast;

/**
 * Toast runnable.
 *
 */
final class ResourceToastRunnable implements Runnable {
    final ResultList activity;

    private final int messageResId;

    /**
     * Creates an displayer.
     *
     * @param activity the parent Activity
     * @param messageResId the message resource id
     */
    ResourceToastRunnable(ResultList activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    /**
     * The string is resolved only when the runnable runs. The toast is always shown with
     * LENGTH_LONG.
     */
    @Override
    public final void run() {
        Toast.makeText(activity, activity.getString(messageResId), Toast.LENGTH_LONG).show();
    }
}
