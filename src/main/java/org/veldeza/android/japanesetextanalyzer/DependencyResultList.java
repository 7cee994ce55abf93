/*
 * Shows the dependency structure of the first sentence of the passed text. onCreate rejects the
 * request when there is no network or the text is too long, cuts the text at the first ideographic
 * full stop and starts an XmlFetchTask with that sentence. fetchDocument builds the request URL,
 * opens the stream and parses the XML into a DOM root element. showResults turns each Chunk into a
 * KanaKanjiEntry holding its own index, the index of the chunk it depends on and its joined
 * surface text, then fills the list and the input field. share and highlightChunk both read back
 * what showResults stored.
 */
package org.veldeza.android.japanesetextanalyzer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Dependency Analysis Service result.
 * 
 */
public class DependencyResultList extends ResultList {
    /**
     * Found in onCreate. showResults writes the joined chunk text into it, and highlightChunk
     * selects ranges of that same text, so both need onCreate to have run first.
     */
    EditText inputText;

    /*
     * (non-Javadoc)
     * 
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.da);
        setTitle(R.string.title_da);

        inputText = (EditText) findViewById(R.id.edit_text);

        // Both guards end the activity before any fetch. The limit counts bytes in the default
        // charset (UTF-8 on Android), so 900 kanji (2700 bytes) are refused even though they are
        // only 900 characters.
        String text = getIntent().getStringExtra("text");
        if (!isNetworkAvailable()) {
            showToast(R.string.no_connection);
            finish();
        } else if (text.getBytes().length > 2657) {
            showToast(R.string.text_too_long);
            finish();
        } else {
            // Just use the first sentence in the string.
            int index = text.indexOf("\u3002");
            // For "今日は晴れ。明日は雨。" index is 5, so only "今日は晴れ" is sent and the full stop itself is
            // dropped. Text with no full stop is sent whole.
            String sentence = (index != -1) ? text.substring(0, index) : text;

            new XmlFetchTask(this).execute(sentence);
        }

        getListView().setOnItemClickListener(new DependencyItemClickListener(this));
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#share()
     */
    @Override
    protected final void share() {
        // Builds two parts: the chunk texts run together, which rebuilds the sentence, and one
        // line per chunk naming the chunk it depends on.
        ListAdapter adapter = getListAdapter();
        StringBuilder sb = new StringBuilder();
        StringBuilder text = new StringBuilder();

        KanaKanjiEntry parent = null;
        KanaKanjiEntry entry = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            entry = (KanaKanjiEntry) adapter.getItem(i);
            text.append(entry.toString());

            // A parent index of -1 marks a chunk with no dependency. Any other value is used
            // directly as an adapter position, which relies on chunk Ids matching the list
            // positions in which showResults adds them.
            int parentIndex = entry.getParentIndex();
            if (parentIndex != -1) {
                parent = (KanaKanjiEntry) adapter.getItem(parentIndex);

                sb.append(getString(R.string.dependency_item, 
                        entry.toString(), 
                        parent.toString()) + "\n");
            } else {
                sb.append(entry.toString() + "\n");
            }
        }

        Intent it = new Intent(Intent.ACTION_SEND);
        // The shared text is the joined sentence, a blank line, and then the dependency lines.
        it.putExtra(Intent.EXTRA_TEXT, text.toString() 
                + "\n\n" + sb.toString());
        it.setType("text/plain");
        startActivity(it);
    }

    /**
     * Appends the sentence percent-encoded as UTF-8, with spaces as '+'. UTF-8 is a charset every
     * Java runtime must support, so the catch is only there because the checked exception has to
     * be handled.
     */
    private String buildUrl(String text) {
        String baseUrl = "http://jlp.yahooapis.jp/DAService/V1/parse"
                + "?appid="
                + appId
                + "&sentence=";

        try {
            baseUrl += URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return baseUrl ;
    }

    /* (non-Javadoc)
     * @see org.veldeza.android.japanesetextanalyzer.ResultList#fetchDocument(java.lang.String)
     */
    @Override
    protected final Element fetchDocument(String text) {
        // Returns the response's root element, or null. On a parse failure showError is called,
        // but unlike an open failure the activity stays open.
        Element element = null;
        String fullUrl = buildUrl(text);
        InputStream in;

        // A network failure (a timeout or an unreachable server) is reported as no connection,
        // any other failure to open the stream with the too-long message; both end the activity.
        // Returning null means nothing was fetched.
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
            // The finally block closes the stream whatever the parse outcome.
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

        // doc stays null when any parse step threw, so null is returned and showResults then does
        // nothing.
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
        // A null element leaves the list and the progress dialog as they were.
        if (element != null) {
            NodeList chunks = element.getElementsByTagName("Chunk");
            List<KanaKanjiEntry> items = new ArrayList<KanaKanjiEntry>();

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < chunks.getLength(); i++) {
                KanaKanjiEntry entry = new KanaKanjiEntry();
                Element chunk = (Element) chunks.item(i);

                // Id and Dependency come from the first matching descendant of each chunk.
                // Dependency becomes the parent index that share looks up.
                entry.setIndex(Integer.parseInt(chunk.getElementsByTagName("Id").item(0).getTextContent()));
                entry.setParentIndex(Integer.parseInt(chunk.getElementsByTagName("Dependency").item(0).getTextContent()));

                StringBuilder chunkText = new StringBuilder();
                // The chunk text is the Surface of each Morphem in order, so surfaces 今日 and は
                // give 今日は.
                NodeList morphemes = chunk.getElementsByTagName("Morphem");
                for (int j = 0; j < morphemes.getLength(); j++) {
                    Element morpheme = (Element) morphemes.item(j);
                    chunkText.append(morpheme.getElementsByTagName("Surface").item(0).getTextContent());
                }
                entry.setText(chunkText.toString());

                items.add(entry);
                sb.append(entry.toString());
            }

            // The input field gets all chunk texts joined, which is the text highlightChunk
            // searches.
            inputText.setText(sb.toString());

            ListAdapter adapter = new DependencyAdapter(this, items);
            setListAdapter(adapter);

            // The dialog is dismissed and cleared only after a result was shown.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    // Selects the text of the given chunk in the input field.
    static void highlightChunk(DependencyResultList list, KanaKanjiEntry entry) {
        // Selects the first occurrence of the chunk text. In 私は猫は, clicking the second は chunk
        // still selects the first は.
        String chunk = entry.toString();
        int index = list.inputText.getText().toString().indexOf(chunk);
        list.inputText.setSelection(index, chunk.length() + index);
    }
}
