/*
 * Shows the morphological analysis of the passed text, one list row per word. onCreate checks the
 * network and a byte limit, then starts an XmlFetchTask. buildUrl decides from a preference
 * whether punctuation is part of the requested filter. showResults reads the word elements of the
 * first word list into Morpheme objects, or shows the service's Error message. share exports every
 * word's surface, reading, part of speech, base form and details. showCopyDialog builds the copy
 * choices for one word.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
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
 * Morphological Analysis Service result.
 * 
 */
public class MAResultList extends ResultList {

    /*
     * (non-Javadoc)
     * 
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_PROGRESS);

        setTitle(R.string.title_ma);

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

        // A row click is handled by MorphemeItemClickListener, which is given this activity.
        getListView().setOnItemClickListener(new MorphemeItemClickListener(this));
    }

    @Override
    protected final void share() {
        // Each word becomes "[ surface ]", a result_01 line (reading, part of speech, base form)
        // and a result_02 line with the details. The "\n\n" is part of the format argument, so it
        // ends up at the placeholder position inside result_02.
        ListAdapter adapter = getListAdapter();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            Morpheme m = (Morpheme) adapter.getItem(i);
            sb.append("[ " + m.getSurface() + " ]\n");
            sb.append(getString(R.string.result_01,
                    m.getReading(),
                    m.getPartOfSpeech(),
                    m.getBaseForm()) + "\n");

            sb.append(getString(R.string.result_02,
                    m.getDetails() + "\n\n"));
        }

        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("text") + "\n\n"
                + sb.toString());
        it.setType("text/plain");
        startActivity(it);
    }

    private String buildUrl(String text) {
        // With the preference off, class 13 is added and classes 1 to 13 are requested. With it
        // on, only 1 to 12 are requested.
        boolean ignorePunc = prefs.getBoolean("pref_ma_ignore_punc", false);
        String filterParam = "";
        if (!ignorePunc) {
            filterParam = "&filter=1|2|3|4|5|6|7|8|9|10|11|12"
                    + "|13"; // 記号
        } else {
            filterParam = "&filter=1|2|3|4|5|6|7|8|9|10|11|12";
        }

        // Asks for the ma and uniq results and five response fields. showResults reads only the ma
        // result and these five fields.
        String baseUrl = "http://jlp.yahooapis.jp/MAService/V1/parse" +
                "?appid=" + appId +
                filterParam +
                "&results=ma,uniq" +
                "&response=surface,reading,pos,baseform,feature" +
                "&sentence=";

        // URL encode
        try {
            // Spaces are encoded as '+'. Because UTF-8 is always supported, the catch never runs
            // in practice.
            baseUrl += URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            /* ignore */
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

        // A network failure (a timeout or an unreachable server) is reported as no connection,
        // any other failure to open the stream with the too-long message; both end the activity.
        try {
            in = openStream(fullUrl);
        } catch (SocketException | SocketTimeoutException | UnknownHostException e) {
            showToast(R.string.no_connection);
            finish();
            return null;
        } catch (Exception e) {
            showToast(R.string.text_too_long);
            finish();
            return null;
        }

        Document doc = null;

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
        // A null element changes nothing. An Error root shows its first Message, and in both
        // branches the progress dialog is dismissed afterwards.
        if (element != null) {
            if (!element.getNodeName().equals("Error")) {
                // Only the first ma_result's first word_list is read, so no other result section
                // in the response appears in the list.
                Element maResult = (Element) element.getElementsByTagName("ma_result").item(0);
                Element wordList = (Element) maResult.getElementsByTagName("word_list").item(0);

                NodeList wordElements = wordList.getElementsByTagName("word");
                List<Morpheme> items = new ArrayList<Morpheme>();

                for (int i = 0; i < wordElements.getLength(); i++) {
                    Element morpheme = (Element) wordElements.item(i);
                    NodeList children = morpheme.getChildNodes();

                    // A field that a word lacks is simply never set on its Morpheme.
                    Morpheme m = new Morpheme();

                    for (int j = 0; j < children.getLength(); j++) {
                        // Text nodes between the children, such as line breaks, and unrecognised
                        // child names are ignored.
                        Node child = children.item(j);
                        String name = child.getNodeName();

                        if (name.equals("surface")) {
                            m.setSurface(child.getTextContent());
                        } else if (name.equals("reading")) {
                            m.setReading(child.getTextContent());
                        } else if (name.equals("pos")) {
                            m.setPartOfSpeech(child.getTextContent());
                        } else if (name.equals("baseform")) {
                            m.setBaseForm(child.getTextContent());
                        } else if (name.equals("feature")) {
                            m.setDetails(child.getTextContent());
                        }
                    }

                    items.add(m);
                }

                ListAdapter adapter = new MorphemeAdapter(this, items);
                setListAdapter(adapter);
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

    // Shows a dialog to copy or look up the given morpheme.
    static void showCopyDialog(MAResultList list, Morpheme morpheme) {
        // Choices, in order: surface, surface with its reading in full-width parentheses, reading,
        // base form only when it differs from the surface, and a search label last. 食べ/たべ/食べる
        // gives 5 items, while 猫 with base form 猫 gives 4. The search item's index therefore
        // varies, which is why the listener gets both the items and the morpheme.
        String surface = morpheme.getSurface();
        String baseForm = morpheme.getBaseForm();
        String reading = morpheme.getReading();
        List<String> choices = new ArrayList<String>();
        choices.add(surface);
        choices.add(surface + "\uff08" + reading + "\uff09");
        choices.add(reading);
        if (!surface.equals(baseForm)) {
            choices.add(baseForm);
        }
        choices.add(list.getString(R.string.wwwjdic_search));
        String[] items = choices.toArray(new String[0]);
        new AlertDialog.Builder(list).setTitle(R.string.copy_translate)
                .setSingleChoiceItems(items, -1, new MorphemeMenuListener(list, items, morpheme)).show();
    }
}
