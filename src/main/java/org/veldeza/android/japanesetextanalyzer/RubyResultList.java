package org.veldeza.android.japanesetextanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Furigana Service result.
 * 
 */
public class RubyResultList extends ResultList {

    /*
     * (non-Javadoc)
     * 
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_rb);

        String text = getIntent().getStringExtra("text");
        if (!isNetworkAvailable()) {
            showToast(R.string.no_connection);
            finish();
        } else if (text.getBytes().length > 2657) {
            showToast(R.string.text_too_long);
            finish();
        } else {
            new XmlFetchTask(this).execute(text);
        }

        // No content view is set, so getListView() makes ListActivity use its default list layout;
        // the listener is attached even when a check above has finished the activity.
        getListView().setOnItemClickListener(new RubyResultItemClickListener(this));
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#share()
     */
    @Override
    protected final void share() {
        ListAdapter adapter = getListAdapter();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            RubyResult r = (RubyResult) adapter.getItem(i);
            sb.append("[ " + r.getText() + " ]\n");
            // Each word adds the surface in brackets, then the reading and romaji filled into one
            // string resource, then a blank line.
            sb.append(getString(R.string.ruby_result_01, r.getReading(), r.getRomaji()) + "\n\n");
        }

        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("text") + "\n\n"
                + sb.toString());
        it.setType("text/plain");
        startActivity(it);
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#fetchDocument(java.lang.String)
     */
    @Override
    protected final Element fetchDocument(String text) {
        // fetchElement appends the URL-encoded text right after sentence=, which therefore stays
        // the last parameter.
        return fetchElement("http://jlp.yahooapis.jp/FuriganaService/V1/furigana"
                + "?appid=" + appId
                + "&sentence=", text);
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#showResults(org.w3c.dom.Element)
     */
    @Override
    protected final void showResults(Element element) {
        if (element != null) {
            // An Error root carries a Message, which is shown as a long toast in place of a list.
            if (!element.getNodeName().equals("Error")) {
                // getElementsByTagName searches all descendants, so Word elements nested in a
                // SubWordList come back too; the parent check below skips them.
                NodeList words = element.getElementsByTagName("Word");
                List<RubyResult> items = new ArrayList<RubyResult>();

                for (int i = 0; i < words.getLength(); i++) {
                    Element word = (Element) words.item(i);
                    NodeList furigana = word.getElementsByTagName("Furigana");

                    // Words of a SubWordList are parts of the word above them, and a word without
                    // kanji has no furigana. Each text is listed once.
                    if (word.getParentNode().getNodeName().equals("WordList")
                            && furigana.getLength() != 0) {
                        RubyResult r = new RubyResult();
                        // Every listed word needs a Surface and a Roman element; a missing one
                        // makes item(0) return null and the call throws.
                        r.setText(word.getElementsByTagName("Surface").item(0).getTextContent());
                        r.setReading(furigana.item(0).getTextContent());
                        r.setRomaji(word.getElementsByTagName("Roman").item(0).getTextContent());
                        // contains compares by RubyResult's equals, and the first occurrence keeps
                        // its place: "東京の空と東京の海" gives three rows, with 東京 listed once.
                        if (!items.contains(r)) {
                            items.add(r);
                        }
                    }
                }

                // An empty items list still replaces any earlier adapter, and the screen shows no
                // rows.
                setListAdapter(new RubyResultAdapter(this, items));
            } else {
                showError(element.getElementsByTagName("Message").item(0).getTextContent());
            }

            // Dismissed after either a list or an error, because both mean the fetch is over.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    // Shows a dialog to copy or look up the given word.
    static void showCopyDialog(RubyResultList list, RubyResult result) {
        // The five choices are: the surface; the surface with its reading in full-width
        // parentheses, such as 東京（とうきょう）; the reading; the romaji; and the lookup entry at index
        // 4.
        String text = result.getText();
        String reading = result.getReading();
        // The lookup entry is last, as RubyResultMenuListener expects.
        String[] items = {
                text, text + "\uff08" + reading + "\uff09", reading, result.getRomaji(),
                list.getString(R.string.wwwjdic_search)
        };
        // -1 preselects nothing, and the dialog has no buttons, so tapping an entry is what calls
        // RubyResultMenuListener, which gets this same array and the result.
        new AlertDialog.Builder(list).setTitle(R.string.copy_translate)
                .setSingleChoiceItems(items, -1, new RubyResultMenuListener(list, items, result)).show();
    }
}
