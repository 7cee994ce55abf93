/*
 * Stand-in for Yahoo! JAPAN's text analysis web services (version 1), which the result lists call
 * and no machine here can reach: a small HTTP server on loopback, for the tests and the start
 * command, that answers the five paths the lists build with the XML they parse. Words, readings
 * and parts of speech come from Kuromoji, kana and romaji from ICU4J, kana-kanji conversion from
 * Debian's anthy (anthy-agent). Dependency analysis and proofreading are plain stand-ins: chunks
 * built from Kuromoji's words, each depending on the next, and a small rule table.
 */
package standin;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.ibm.icu.text.Transliterator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests are answered one after another on a single daemon thread, and each connection is closed
 * after its answer. The real services ran on remote hosts that served many clients at once.
 */
public final class TextAnalysisServer {
    /** The morphological analysis service's parts of speech, in the order of its filter numbers. */
    private static final List<String> POS = Arrays.asList("形容詞", "形容動詞", "感動詞", "副詞",
            "連体詞", "接続詞", "接頭辞", "接尾辞", "名詞", "動詞", "助詞", "助動詞", "特殊");

    private static final Map<String, String> KUROMOJI_POS = Map.of(
            "記号", "特殊", "接頭詞", "接頭辞", "フィラー", "感動詞");

    /** Proofreading rules: the form found, what to write instead, the note. */
    private static final String[][] RULES = {
        {"見れる", "見られる", "ら抜き"},
        {"来れる", "来られる", "ら抜き"},
        {"食べれる", "食べられる", "ら抜き"},
        {"以外と", "意外と", "誤変換"},
        {"おっしゃられる", "おっしゃる", "二重敬語"},
    };

    private static Tokenizer tokenizer;

    private TextAnalysisServer() {
    }

    /** Starts the server on a free loopback port and returns that port. */
    public static int start() throws IOException {
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    // the client went away; serve the next one
                }
            }
        }, "text-analysis-stand-in");
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    /**
     * Answers one request. Its target is a whole URL when it comes through the proxy settings;
     * its query is read as it stands, since the lists send '|' unencoded.
     */
    private static void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(
                new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String target = in.readLine().split(" ")[1];
        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
            // headers are not needed
        }

        target = target.replaceFirst("^http://[^/]*", "");
        int mark = target.indexOf('?');
        String path = mark == -1 ? target : target.substring(0, mark);
        Map<String, String> query = new HashMap<>();
        for (String pair : (mark == -1 ? "" : target.substring(mark + 1)).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length == 2 ? kv[1] : "", StandardCharsets.UTF_8));
        }

        String status = "200 OK";
        String body;
        String sentence = query.getOrDefault("sentence", "");
        // Any non-empty appid is accepted here. The real services refused an application ID that
        // had not been registered, but this stub checks only that one is present.
        if (query.getOrDefault("appid", "").isEmpty() || sentence.isEmpty()) {
            body = error("Invalid request: appid and sentence are required.");
        } else if (path.equals("/MAService/V1/parse")) {
            body = parse(sentence, query.get("filter"));
        } else if (path.equals("/FuriganaService/V1/furigana")) {
            body = furigana(sentence);
        } else if (path.equals("/DAService/V1/parse")) {
            body = dependencies(sentence);
        } else if (path.equals("/KouseiService/V1/kousei")) {
            body = proofread(sentence);
        } else if (path.equals("/JIMService/V1/conversion")) {
            if ("roman".equals(query.get("mode"))) {
                sentence = Transliterator.getInstance("Latin-Hiragana").transliterate(sentence);
            }
            body = isKana(sentence) ? convert(sentence) : null;
            if (body == null) {
                status = "400 Bad Request";
                body = error("The sentence is not kana.");
            }
        } else {
            status = "404 Not Found";
            body = error("No such service: " + path);
        }

        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body)
                .getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/xml; charset=UTF-8\r\n"
                + "Content-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.write(bytes);
        out.flush();
    }

    private static synchronized List<Token> tokenize(String text) {
        if (tokenizer == null) {
            tokenizer = new Tokenizer();
        }
        return tokenizer.tokenize(text);
    }

    /** Morphological analysis: the words whose part of speech the filter names. */
    private static String parse(String sentence, String filter) {
        List<String> numbers = filter == null ? null : Arrays.asList(filter.split("\\|"));
        StringBuilder xml = new StringBuilder("<ResultSet><ma_result><word_list>");
        for (Token t : tokenize(sentence)) {
            String pos = KUROMOJI_POS.getOrDefault(t.getPartOfSpeechLevel1(), t.getPartOfSpeechLevel1());
            if (t.getPartOfSpeechLevel2().equals("接尾")) {
                pos = "接尾辞";
            } else if (t.getPartOfSpeechLevel2().equals("形容動詞語幹")) {
                pos = "形容動詞";
            } else if (!POS.contains(pos)) {
                pos = "特殊";
            }
            if (numbers != null && !numbers.contains(String.valueOf(POS.indexOf(pos) + 1))) {
                continue;
            }
            String feature = t.getAllFeatures();
            if (t.getPartOfSpeechLevel2().equals("数")) {
                feature = feature.replaceFirst(",数,", ",数詞,");
            }
            String base = t.getBaseForm().equals("*") ? t.getSurface() : t.getBaseForm();
            xml.append("<word>").append(element("surface", t.getSurface()))
                    .append(element("reading", reading(t))).append(element("pos", pos))
                    .append(element("baseform", base)).append(element("feature", feature))
                    .append("</word>");
        }
        return xml.append("</word_list></ma_result></ResultSet>").toString();
    }

    /** Furigana: every word, with its reading and romaji where it holds a kanji. */
    private static String furigana(String sentence) {
        StringBuilder xml = new StringBuilder("<ResultSet><Result><WordList>");
        for (Token t : tokenize(sentence)) {
            xml.append("<Word>").append(element("Surface", t.getSurface()));
            boolean kanji = t.getSurface().codePoints()
                    .anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
            if (kanji && !t.getReading().equals("*")) {
                String reading = reading(t);
                xml.append(element("Furigana", reading)).append(element("Roman",
                        Transliterator.getInstance("Hiragana-Latin").transliterate(reading)));
            }
            xml.append("</Word>");
        }
        return xml.append("</WordList></Result></ResultSet>").toString();
    }

    /**
     * Dependency analysis: a chunk starts at each word that is not a particle, an auxiliary verb,
     * a symbol, a suffix or dependent; each chunk depends on the next, the last on none.
     */
    private static String dependencies(String sentence) {
        List<StringBuilder> chunks = new ArrayList<>();
        for (Token t : tokenize(sentence)) {
            String pos = t.getPartOfSpeechLevel1();
            String sub = t.getPartOfSpeechLevel2();
            if (chunks.isEmpty() || !(pos.equals("助詞") || pos.equals("助動詞") || pos.equals("記号")
                    || sub.equals("接尾") || sub.equals("非自立"))) {
                chunks.add(new StringBuilder());
            }
            chunks.get(chunks.size() - 1).append("<Morphem>")
                    .append(element("Surface", t.getSurface())).append("</Morphem>");
        }
        StringBuilder xml = new StringBuilder("<ResultSet><Result><ChunkList>");
        for (int i = 0; i < chunks.size(); i++) {
            xml.append("<Chunk>").append(element("Id", String.valueOf(i)))
                    .append(element("Dependency", String.valueOf(i + 1 < chunks.size() ? i + 1 : -1)))
                    .append("<MorphemList>").append(chunks.get(i)).append("</MorphemList></Chunk>");
        }
        return xml.append("</ChunkList></Result></ResultSet>").toString();
    }

    /** Proofreading: each place where a rule's form stands. */
    private static String proofread(String sentence) {
        StringBuilder xml = new StringBuilder("<ResultSet>");
        for (int i = 0; i < sentence.length(); i++) {
            for (String[] rule : RULES) {
                if (sentence.startsWith(rule[0], i)) {
                    xml.append("<Result>").append(element("StartPos", String.valueOf(i)))
                            .append(element("Length", String.valueOf(rule[0].length())))
                            .append(element("Surface", rule[0])).append(element("ShitekiWord", rule[1]))
                            .append(element("ShitekiInfo", rule[2])).append("</Result>");
                }
            }
        }
        return xml.append("</ResultSet>").toString();
    }

    private static boolean isKana(String text) {
        return text.chars().allMatch(c -> Arrays.asList(Character.UnicodeBlock.HIRAGANA,
                Character.UnicodeBlock.KATAKANA, Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION)
                .contains(Character.UnicodeBlock.of(c)));
    }

    /** Kana-kanji conversion: anthy's segments, each with its reading and candidates. */
    private static String convert(String kana) throws IOException {
        Process anthy = new ProcessBuilder("anthy-agent", "--egg").start();
        try {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(anthy.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(anthy.getOutputStream(), StandardCharsets.UTF_8);
            out.write("NEW-CONTEXT INPUT=#18 OUTPUT=#18\nCONVERT 0 " + kana + "\n");
            out.flush();
            // "+DATA 0 0 n", then a line a segment: its candidate count, first candidate, reading
            String[] segments = new String[Integer.parseInt(data(in)[3])];
            for (int i = 0; i < segments.length; i++) {
                segments[i] = in.readLine().trim();
            }
            StringBuilder xml = new StringBuilder("<ResultSet><Result><SegmentList>");
            for (int i = 0; i < segments.length; i++) {
                String[] segment = segments[i].split(" ");
                out.write("GET-CANDIDATES 0 " + i + " 0 " + segment[0] + "\n");
                out.flush();
                xml.append("<Segment>").append(element("SegmentText", segment[2])).append("<CandidateList>");
                for (int n = Integer.parseInt(data(in)[2]); n > 0; n--) {
                    xml.append(element("Candidate", in.readLine().trim()));
                }
                xml.append("</CandidateList></Segment>");
            }
            return xml.append("</SegmentList></Result></ResultSet>").toString();
        } finally {
            anthy.destroy();
        }
    }

    /** Reads up to anthy's next "+DATA" line and gives its fields. */
    private static String[] data(BufferedReader in) throws IOException {
        String line = in.readLine();
        while (!line.startsWith("+DATA")) {
            line = in.readLine();
        }
        return line.trim().split(" ");
    }

    /** The word's reading in hiragana, or its surface where it has none. */
    private static String reading(Token t) {
        return t.getReading().equals("*") ? t.getSurface()
                : Transliterator.getInstance("Katakana-Hiragana").transliterate(t.getReading());
    }

    private static String error(String message) {
        return "<Error>" + element("Message", message) + "</Error>";
    }

    // Each element ends its line, so the XML is line-broken as the services send it.
    private static String element(String name, String text) {
        return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + name + ">\n";
    }
}
