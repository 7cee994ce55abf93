/*
 * Runs one result list's fetch. onPreExecute shows a progress dialog and stores it in the list's
 * progressDialog field. doInBackground calls fetchDocument with the first text off the UI thread.
 * onPostExecute passes the element, which may be null, to showResults, and showResults dismisses
 * the dialog when it has a result.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.w3c.dom.Element;

/**
 * Fetches a result list's document in the background and hands it to the list.
 *
 */
final class XmlFetchTask extends AsyncTask<String, Void, Element> {
    final ResultList list;

    /**
     * Creates a fetch task.
     */
    XmlFetchTask(ResultList list) {
        this.list = list;
    }

    @Override
    protected final void onPreExecute() {
        list.progressDialog = ProgressDialog.show(list, null, list.getString(R.string.loading));
    }

    @Override
    protected final Element doInBackground(String... texts) {
        return list.fetchDocument(texts[0]);
    }

    @Override
    protected final void onPostExecute(Element element) {
        list.showResults(element);
    }
}
