/*
 * Shows the proofreading findings for the text passed in the "text" extra. onCreate puts the text
 * in an editable field, checks the network and a byte limit, and starts an XmlFetchTask. That task
 * calls fetchDocument off the UI thread and then showResults on it, where each Result element
 * becomes a PhraseItem in a PhraseAdapter. A tap on a row reaches PhraseItemClickListener through
 * resultListView. share() sends the original text followed by every finding.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Proofreading Support Service result.
 * 
 */
public class PRResultList extends ResultList {
    /**
     * Holds the analysed text, so PhraseItemClickListener can select a finding in it.
     */
    EditText sourceText;

    /**
     * The same view that getListView() returns; onCreate sets it and attaches the tap listener to
     * it.
     */
    ListView resultListView;

    /*
     * (non-Javadoc)
     * 
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pr);
        setTitle(R.string.title_pr);

        String text = getIntent().getStringExtra("text");
        sourceText = (EditText) findViewById(R.id.edit_text);
        sourceText.setText(text);
        resultListView = getListView();
        resultListView.setOnItemClickListener(new PhraseItemClickListener(this));

        // Both failure branches finish the activity before any task is created, so no progress
        // dialog is ever shown for them.
        if (!isNetworkAvailable()) {
            showToast(R.string.no_connection);
            finish();
        } else if (text.getBytes().length > 2657) {
            showToast(R.string.text_too_long);
            finish();
        } else {
            // fetchDocument runs in the background, then showResults runs on the UI thread with
            // the root element, or with null if the fetch failed.
            new XmlFetchTask(this).execute(text);
        }
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#share()
     */
    @Override
    protected final void share() {
        ListAdapter adapter = getListAdapter();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            PhraseItem item = (PhraseItem) adapter.getItem(i);
            // Each finding adds the flagged text in brackets, then the suggestion and the note,
            // each filled into a string resource, then a blank line.
            sb.append("[ " + item.getText() + " ]\n");
            sb.append(getString(R.string.pr_result_01, item.getSuggestion()) + "\n");
            sb.append(getString(R.string.pr_result_02, item.getNote()) + "\n\n");
        }

        Intent it = new Intent(Intent.ACTION_SEND);
        // The shared text is the original extra, a blank line, then the findings; with zero
        // findings only the text and the two line breaks are sent.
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
        // fetchElement appends the UTF-8 URL-encoded text straight after this base, so sentence=
        // has to stay the last parameter.
        return fetchElement("http://jlp.yahooapis.jp/KouseiService/V1/kousei"
                + "?appid=" + appId
                + "&sentence=", text);
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#showResults(org.w3c.dom.Element)
     */
    @Override
    protected final void showResults(Element element) {
        // Null means fetchElement has already reported the failure, so nothing is shown here.
        if (element != null) {
            // The service answers with either a result document or a root element named Error; for
            // an Error, its Message text is shown as a long toast instead of a list.
            if (!element.getNodeName().equals("Error")) {
                NodeList results = element.getElementsByTagName("Result");
                List<PhraseItem> items = new ArrayList<PhraseItem>();

                for (int i = 0; i < results.getLength(); i++) {
                    Element result = (Element) results.item(i);
                    PhraseItem item = new PhraseItem();
                    // Every Result needs all five child elements: a missing one makes item(0)
                    // return null and the text call throws, and a non-numeric StartPos or Length
                    // throws NumberFormatException.
                    item.setStart(Integer.parseInt(result.getElementsByTagName("StartPos").item(0).getTextContent()));
                    item.setLength(Integer.parseInt(result.getElementsByTagName("Length").item(0).getTextContent()));
                    item.setText(result.getElementsByTagName("Surface").item(0).getTextContent());
                    item.setSuggestion(result.getElementsByTagName("ShitekiWord").item(0).getTextContent());
                    item.setNote(result.getElementsByTagName("ShitekiInfo").item(0).getTextContent());
                    items.add(item);
                }

                // Zero Result elements give an empty list, not an error; setting the adapter
                // replaces whatever the list showed before.
                setListAdapter(new PhraseAdapter(this, items));
            } else {
                showError(element.getElementsByTagName("Message").item(0).getTextContent());
            }

            // Runs on both the list path and the error path; clearing the field records that the
            // dialog XmlFetchTask opened is gone.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }
}
