// Stand-in for the game's score server: keeps records in memory and answers RecordClient's four requests.
package scoreserver;

import com.obbevel.common.codec.HashUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reached through an HTTP proxy setting, so request URIs may be absolute
 * ("http://games.example/...?getplace=1&..."); only the query decides the answer.
 */
public class ScoreServer {
    /** The ranks ScoreTable reckons with: code i (1-based, best first) stands for rank RANKS[i - 1]. */
    private static final long[] RANKS = new long[109];

    static {
        for (int i = 0; i < 100; i++) {
            RANKS[i] = i + 1;
        }
        long[] far = {200, 500, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
        System.arraycopy(far, 0, RANKS, 100, far.length);
    }

    private static final class Rec {
        String userId;
        String userName;
        String description;
        long value;
        long seq;
    }

    private final HttpServer server;
    /** "gamename\ngametype" -> user id -> that user's best record. Guarded by this. */
    private final Map<String, Map<String, Rec>> tables = new HashMap<>();
    private long seq;

    private ScoreServer(HttpServer server) {
        this.server = server;
    }

    public static ScoreServer start(int port) throws IOException {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        ScoreServer s = new ScoreServer(HttpServer.create(new InetSocketAddress(loopback, port), 0));
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void clear() {
        tables.clear();
    }

    public static void main(String[] args) throws IOException {
        ScoreServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Score server on 127.0.0.1:" + s.getPort());
        System.out.println("Run the game with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "text/xml; charset=utf-8";
        String body;
        try {
            Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
            if (q.containsKey("storerecord")) {
                body = store(q);
            } else if (q.containsKey("getplace")) {
                type = "text/plain; charset=utf-8";
                body = String.valueOf(place(table(q), Long.parseLong(need(q, "record"))));
            } else if (q.containsKey("getrecords")) {
                body = records(table(q), q.get("userid"));
            } else if (q.containsKey("getoptimalscores")) {
                body = thresholds(q);
            } else {
                throw new IllegalArgumentException("unknown request");
            }
        } catch (SecurityException e) {
            status = 403;
            body = error(e.getMessage());
        } catch (IllegalArgumentException e) {
            status = 400;
            body = error(e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized String store(Map<String, String> q) {
        String userId = need(q, "userid");
        String game = need(q, "gamename");
        long value = Long.parseLong(need(q, "record"));
        String description = q.get("description");
        if (!HashUtil.computeLongSignature(game, description, value, userId).equals(need(q, "hash"))) {
            throw new SecurityException("bad hash");
        }
        Map<String, Rec> table = tables.computeIfAbsent(game + "\n" + need(q, "gametype"), k -> new HashMap<>());
        Rec rec = table.get(userId);
        boolean stored = rec == null || value >= rec.value;
        if (stored) {
            if (rec == null || value > rec.value) {
                rec = new Rec();
                rec.userId = userId;
                rec.seq = seq++; // an equal score keeps its place among ties
                table.put(userId, rec);
            }
            rec.value = value;
            rec.userName = q.get("username");
            rec.description = description;
        }
        return xml("<result stored=\"" + stored + "\"/>");
    }

    /** Records of the table, best first; ties in the order they were first reached. */
    private synchronized List<Rec> sorted(String table) {
        List<Rec> list = new ArrayList<>(tables.getOrDefault(table, new HashMap<>()).values());
        list.sort((a, b) -> a.value != b.value ? Long.compare(b.value, a.value) : Long.compare(a.seq, b.seq));
        return list;
    }

    /** 0-based rank: how many stored records score higher. */
    private synchronized int place(String table, long value) {
        int n = 0;
        for (Rec r : tables.getOrDefault(table, new HashMap<>()).values()) {
            if (r.value > value) {
                n++;
            }
        }
        return n;
    }

    private synchronized String records(String table, String userId) {
        StringBuilder sb = new StringBuilder("<records>");
        List<Rec> list = sorted(table);
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            Rec r = list.get(i);
            if (i == 0 || r.value != list.get(i - 1).value) {
                position = i + 1; // ties share a position, as getplace counts only higher scores
            }
            sb.append("<record><position>").append(position).append("</position><username selected=\"")
                    .append(r.userId.equals(userId)).append("\">").append(esc(r.userName))
                    .append("</username><recordvalue>").append(r.value).append("</recordvalue>");
            if (r.description != null) {
                sb.append("<description>").append(esc(r.description)).append("</description>");
            }
            sb.append("</record>");
        }
        return xml(sb.append("</records>").toString());
    }

    /**
     * The scores standing at the ranks ScoreTable reckons with, best first; ranks beyond the stored
     * records and non-positive scores are left out (ScoreTable skips those), none at all is "no data".
     */
    private synchronized String thresholds(Map<String, String> q) {
        String game = need(q, "gamename");
        String gameType = q.containsKey("gametype") ? q.get("gametype") : "classic";
        List<Rec> list = sorted(game + "\n" + gameType);
        StringBuilder sb = new StringBuilder("<scores>");
        for (long rank : RANKS) {
            if (rank > list.size() || list.get((int) rank - 1).value <= 0) {
                break;
            }
            sb.append("<s>").append(list.get((int) rank - 1).value).append("</s>");
        }
        return xml(sb.append("</scores>").toString());
    }

    private static String table(Map<String, String> q) {
        return need(q, "gamename") + "\n" + need(q, "gametype");
    }

    private static String need(Map<String, String> q, String name) {
        String v = q.get(name);
        if (v == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return v;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int eq = part.indexOf('=');
                String name = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                q.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    private static String error(String message) {
        return xml("<error>" + esc(message) + "</error>");
    }

    private static String xml(String root) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + root + "\n";
    }

    /** Escapes markup and drops the control characters XML 1.0 cannot hold. */
    private static String esc(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : (s == null ? "" : s).toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
