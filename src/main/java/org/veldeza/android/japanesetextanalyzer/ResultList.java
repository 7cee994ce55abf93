/*
 * Base activity for the result screens. A subclass's onCreate calls super first so that prefs and
 * appId are ready, and then starts an XmlFetchTask. That task runs fetchDocument in the
 * background, which usually delegates to fetchElement, and then runs showResults on the UI thread,
 * which fills the list and dismisses progressDialog. The options menu's share item calls the
 * subclass's share(). The toast helpers post to the UI thread, so fetchElement can call them from
 * the background.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * Base class of the result lists: fetches a web service result and shows it as a list.
 *
 */
public abstract class ResultList extends ListActivity {
    /**
     * The default shared preferences, filled in onCreate; the field is null before that.
     */
    SharedPreferences prefs;

    /**
     * Read from a string resource in onCreate; each subclass puts it in the appid parameter of its
     * request URL.
     */
    String appId;

    /**
     * Shown by {@link XmlFetchTask} while fetching; each list dismisses it when it shows results.
     */
    ProgressDialog progressDialog;

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No content view is set here, so subclasses may still request window features.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        appId = getString(R.string.app_id);
    }

    /**
     * Fetches the result of the given text. Runs off the UI thread.
     */
    protected abstract Element fetchDocument(String text);

    /**
     * Shows the fetched result. Runs on the UI thread.
     */
    protected abstract void showResults(Element element);

    /**
     * Sends the text and its results to another app.
     */
    protected abstract void share();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.result_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here; every selection, share included, is still passed to
        // the superclass, and its return value is returned.
        if (item.getItemId() == R.id.share_menu) {
            share();
        }

        return super.onOptionsItemSelected(item);
    }

    final boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        // A null active network, as when nothing is connected, counts as unavailable, and so does
        // a network that exists but is not connected.
        return info != null && info.isConnected();
    }

    final InputStream openStream(String url) throws IOException {
        // A plain URL stream with no timeout set here; any HTTP proxy comes from the JVM's system
        // properties, which Host relies on in tests.
        return new URL(url).openStream();
    }

    /**
     * Fetches the document at the given URL, with the URL-encoded text appended, the way each
     * list's fetchDocument does: a network failure is reported as no connection and any other
     * failure to open the stream with the too-long message, both ending the activity; a parse or
     * I/O error is shown as it is; each gives null.
     */
    final Element fetchElement(String baseUrl, String text) {
        // in is set only when the open succeeds; both catch blocks return, so the finally block
        // below always has a stream to close.
        InputStream in;
        try {
            in = openStream(baseUrl + URLEncoder.encode(text, "utf-8"));
        } catch (SocketException | SocketTimeoutException | UnknownHostException e) {
            // Both open-failure branches post a toast, finish the activity and return null, so
            // showResults then receives null and adds nothing.
            showToast(R.string.no_connection);
            finish();
            return null;
        } catch (Exception e) {
            showToast(R.string.text_too_long);
            finish();
            return null;
        }

        try {
            // A new factory for each call; the features are set before newDocumentBuilder so that
            // they apply to the builder that parses this stream.
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Don't resolve external entities where the parser allows it.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // not supported by this parser
            }
            // Only the root element is returned; the subclasses tell a result from a service error
            // by this element's name.
            return factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            // Unlike an open failure, a parse or read error does not finish the activity, so the
            // screen stays open without a list.
            showError(e.getMessage());
            return null;
        } finally {
            try {
                // Runs on every path after a successful open, the parse-error path included.
                in.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    // The toasts may be asked for off the UI thread, so each runs on it.
    final void showToast(int messageResId) {
        // Fixed failure texts are given as resource ids and go through ResourceToastRunnable.
        runOnUiThread(new ResourceToastRunnable(this, messageResId));
    }

    final void showError(String message) {
        // Free-text messages, from an Error document or an exception, use the long toast;
        // showMessage below uses the short one.
        runOnUiThread(new LongToastRunnable(this, message));
    }

    final void showMessage(String message) {
        runOnUiThread(new ShortToastRunnable(this, message));
    }
}
