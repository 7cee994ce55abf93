/*
 * Builds a dictionary lookup URL in the background from the first word passed to execute,
 * URL-encoded as UTF-8. On the UI thread it then opens that URL with an ACTION_VIEW intent started
 * from the given list.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Looks a word up in WWWJDIC in the browser.
 *
 */
final class WebSearchTask extends AsyncTask<String, Void, String> {
    final ResultList list;

    /**
     * Creates a search task.
     */
    WebSearchTask(ResultList list) {
        this.list = list;
    }

    @Override
    protected final String doInBackground(String... words) {
        String url = "http://www.edrdg.org/cgi-bin/wwwjdic/wwwjdic?1MUJ";

        try {
            // Only words[0] is used; every Java platform must support UTF-8, so the bare prefix
            // would come back only if encoding failed.
            url += URLEncoder.encode(words[0], "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return url;
    }

    @Override
    protected final void onPostExecute(String url) {
        list.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
