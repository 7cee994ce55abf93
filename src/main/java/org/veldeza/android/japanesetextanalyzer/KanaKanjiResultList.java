/*
 * Shows conversion candidates for the passed text. onCreate checks the network and a 240-byte
 * limit, then starts an XmlFetchTask. buildUrl picks the conversion mode from a preference, and
 * fetchDocument opens and parses the response. showResults turns each Segment that has a
 * CandidateList into a ResultGroup, with the segment text as header and the candidates as lines;
 * when the response is an Error element it shows the message instead. showCandidateDialog offers
 * one group's candidates for copying, and share exports every group as plain text.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Kana Kanji conversion result.
 * 
 */
public class KanaKanjiResultList extends ResultList {
    /**
     * Reset to -1 by showCandidateDialog before each dialog opens, so a value left from an earlier
     * dialog isn't reused.
     */
    int selectedIndex;

    /*
     * (non-Javadoc)
     * 
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.title_kk);

        // The listener is attached before the checks below, so it is also set on paths that call
        // finish().
        getListView().setOnItemClickListener(new KanaKanjiItemClickListener(this));

        String text = getIntent().getStringExtra("text");
        if (!isNetworkAvailable()) {
            showToast(R.string.no_connection);
            finish();
        } else if (text.getBytes().length > 240) {
            showToast(R.string.text_too_long_kk);
            finish();
        } else {
            new XmlFetchTask(this).execute(text);
        }
    }

    // Shows a dialog to copy the candidates of the given segment.
    static void showCandidateDialog(KanaKanjiResultList list, ResultGroup resultGroup) {
        list.selectedIndex = -1;
        List<String> candidates = resultGroup.getLines();
        // Nothing is preselected (-1). The choice listener and both buttons each receive the same
        // candidate list.
        new AlertDialog.Builder(list).setTitle(android.R.string.copy)
                .setSingleChoiceItems(candidates.toArray(new String[0]), -1, new KanaKanjiAppendListener(list, candidates))
                .setNegativeButton(R.string.copy_append, new KanaKanjiAppendCopyListener(list, candidates))
                .setPositiveButton(android.R.string.copy, new KanaKanjiCopyListener(list, candidates)).show();
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#share()
     */
    @Override
    protected final void share() {
        // Each group becomes "[ header ]", then one candidate per line, then a blank line. All of
        // this follows the original text and a blank line.
        ListAdapter adapter = getListAdapter();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < adapter.getCount(); i++) {
            ResultGroup resultGroup = (ResultGroup) adapter.getItem(i);
            sb.append("[ " + resultGroup.getHeader() + " ]\n");

            for (final String line : resultGroup.getLines()) {
                sb.append(line + "\n");
            }

            sb.append("\n");
        }

        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("text") + "\n\n"
                + sb.toString());
        it.setType("text/plain");
        startActivity(it);
    }

    private String buildUrl(String text) {
        // Any value other than normal or roman falls through to predictive. Only normal mode adds
        // the dictionary list.
        String mode = prefs.getString("pref_kk_mode", "normal");
        String modeString = null;

        if (mode.equals("normal")) {
        modeString = "&mode=normal"
                + "&dictionary=default|name|place|zip|symbol";
        } else if (mode.equals("roman")) {
            modeString = "&mode=roman";
        } else {
            modeString = "&mode=predictive";
        }

        String baseUrl = "http://jlp.yahooapis.jp/JIMService/V1/conversion"
                + "?appid=" + appId
                + modeString
                + "&sentence=";

        // URL encode
        try {
            baseUrl += URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return baseUrl;
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#fetchDocument(java.lang.String)
     */
    @Override
    protected final Element fetchDocument(String text) {
        Element element = null;
        String fullUrl = buildUrl(text);
        InputStream in;

        Document doc = null;

        // Only an IOException is caught here: a network failure (a timeout or an unreachable
        // server) is reported as no connection, any other as invalid input, before the activity
        // ends.
        try {
            in = openStream(fullUrl);
        } catch (SocketException | SocketTimeoutException | UnknownHostException e) {
            showToast(R.string.no_connection);
            finish();
            return null;
        } catch (IOException e) {
            showToast(R.string.invalid_input_kk);
            finish();
            return null;
        }

        // A parse failure calls showError and leaves doc null, so null is returned while the
        // activity stays open.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Don't resolve external entities where the parser allows it.
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException e) {
                // not supported by this parser
            }
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.parse(in);
        } catch (ParserConfigurationException e) {
            showError(e.getMessage());
        } catch (SAXException e) {
            showError(e.getMessage());
        } catch (IOException e) {
            showError(e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }

        if (doc != null) {
            element = doc.getDocumentElement();
        }

        return element;
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#showResults(org.w3c.dom.Element)
     */
    @Override
    protected final void showResults(Element element) {
        // A root named Error means the service reported a problem, and its first Message text is
        // shown instead of results.
        if (element != null) {
            if (!element.getNodeName().equals("Error")) {
                NodeList segments = element.getElementsByTagName("Segment");
                List<ResultGroup> items = new ArrayList<ResultGroup>();

                for (int i = 0; i < segments.getLength(); i++) {
                    Element segment = (Element) segments.item(i);
                    // Only the first SegmentText and the first CandidateList under each Segment
                    // are used. A Segment with no CandidateList adds no group.
                    Element segmentText = (Element) segment.getElementsByTagName("SegmentText").item(0);

                    Element candidateList = (Element) segment.getElementsByTagName("CandidateList").item(0);

                    if (candidateList != null) {
                        // getChildNodes also returns whitespace text nodes, so only Element
                        // children are taken as candidates.
                        NodeList candidates = candidateList.getChildNodes();
                        ResultGroup item = new ResultGroup();
                        // The header is the value of the SegmentText's first child node, its text
                        // node.
                        item.setHeader(segmentText.getFirstChild().getNodeValue());

                        List<String> lines = new ArrayList<String>();
                        for (int j = 0; j < candidates.getLength(); j++) {
                            Node candidate = candidates.item(j);
                            if (candidate instanceof Element) {
                                lines.add(candidate.getTextContent());
                            }
                        }

                        item.setLines(lines);

                        items.add(item);
                    }
                }

                ListAdapter adapter = new ResultGroupAdapter(this, items);

                // When no segment had candidates, the activity ends with a no-result message. The
                // dialog is still dismissed below on that path.
                if (!adapter.isEmpty()) {
                    setListAdapter(adapter);
                } else {
                    showToast(R.string.no_result_kk);
                    finish();
                }

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } else {
                NodeList nodes = element.getElementsByTagName("Message");
                Element e = (Element) nodes.item(0);
                showError(e.getTextContent());

                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        }
    }
}
