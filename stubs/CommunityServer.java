// Stand-in for the game-community server: a plain HTTP server for local runs and tests,
// serving players and challenges from a data file kept in memory.
// Run: java stubs/CommunityServer.java <port> [datafile]   (datafile defaults to stubs/community.txt)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityServer {
    // uid -> {wins, losses, honour}
    static final Map<String, int[]> users = new HashMap<String, int[]>();
    // each challenge: {id, type, levelId, challengerUid, opponentUid, description}
    static final List<String[]> challenges = new ArrayList<String[]>();
    static final Map<String, Integer> bestScores = new HashMap<String, Integer>();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String file = args.length > 1 ? args[1] : "stubs/community.txt";
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            if (f[0].equals("user")) {
                users.put(f[1], new int[] {Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4])});
            } else if (f[0].equals("challenge")) {
                challenges.add(new String[] {f[1], f[2], f[3], f[4], f[5], f[6]});
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CommunityServer::handle);
        server.start();
        System.out.println("listening on " + port);
        System.out.flush();
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath();
        String uid = param(q, "uid");
        int status = 200;
        String body;
        synchronized (users) {
            if (path.equals("/stats")) {
                int[] u = users.get(uid);
                if (u == null) u = new int[3];
                int games = u[0] + u[1];
                body = u[0] + "|" + u[1] + "|" + (games == 0 ? 0 : u[0] * 100 / games) + "|" + u[2];
            } else if (path.equals("/own") || path.equals("/other")) {
                boolean own = path.equals("/own");
                List<String[]> found = new ArrayList<String[]>();
                for (String[] c : challenges) {
                    if (involves(c, uid) == own) found.add(c);
                }
                int size = toInt(param(q, "size"), 10);
                int pages = Math.max(1, (found.size() + size - 1) / size);
                int page = Math.max(1, Math.min(pages, toInt(param(q, "page"), 1)));
                StringBuilder sb = new StringBuilder(page + "|" + pages);
                for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
                    String[] c = found.get(i);
                    sb.append('\n').append(c[1]).append('|').append(c[0]).append('|').append(c[2])
                      .append('|').append(c[3]).append('|').append(c[5]);
                }
                body = sb.toString();
            } else if (path.equals("/delete")) {
                String[] c = find(param(q, "id"));
                body = (c != null && involves(c, uid) && challenges.remove(c)) ? "OK" : "ERR";
            } else if (path.equals("/score")) {
                int score = Integer.parseInt(param(q, "score"));
                Integer best = bestScores.get(uid);
                if (best == null || score > best) best = score;
                bestScores.put(uid, best);
                String[] c = find(param(q, "challenge"));
                if (c != null && c[1].equals("0") && involves(c, uid)) {
                    challenges.remove(c);
                    int[] u = users.get(uid);
                    if (u == null) users.put(uid, u = new int[3]);
                    u[0]++;
                }
                body = "OK|" + best;
            } else if (path.equals("/gift")) {
                String host = ex.getRequestHeaders().getFirst("Host");
                body = "http://" + host + "/giftpage?uid=" + URLEncoder.encode(uid, "UTF-8");
            } else {
                status = 404;
                body = "ERR";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    static boolean involves(String[] c, String uid) {
        return c[3].equals(uid) || c[4].equals(uid);
    }

    static String[] find(String id) {
        for (String[] c : challenges) {
            if (c[0].equals(id)) return c;
        }
        return null;
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String param(Map<String, String> q, String name) {
        String v = q.get(name);
        return v == null ? "" : v;
    }

    static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }
}
