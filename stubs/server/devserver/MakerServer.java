// Stand-in for the maker's rate server (POST /api/rates) and link server (POST /api/link),
// which cannot be reached here. It answers from the data files rates.json and links.json of its
// folder, on a loopback port; the app reaches it through the JVM's http.proxyHost/proxyPort.
// Run by itself: MakerServer <port> [data folder, default stubs/server].
package devserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MakerServer {
    /** The path of each request served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;
    private final File dataDir;

    public MakerServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/rates", exchange -> answer(exchange, this::rates));
        server.createContext("/api/link", exchange -> answer(exchange, () -> link(new JSONObject(read(exchange)))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        MakerServer server = new MakerServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("Serving on 127.0.0.1:" + server.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The rates of rates.json, dated with that file's last modification. */
    private JSONObject rates() throws Exception {
        File file = new File(dataDir, "rates.json");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(file.lastModified()));
        return new JSONObject().put("date", date).put("rates", new JSONObject(Files.readString(file.toPath())));
    }

    /** The links.json entry of the package, in its language where the file has one; {} for an unknown package. */
    private JSONObject link(JSONObject request) throws Exception {
        JSONObject entries = new JSONObject(Files.readString(new File(dataDir, "links.json").toPath()))
                .optJSONObject(request.optString("package"));
        if (entries == null) {
            return new JSONObject();
        }
        JSONObject entry = entries.optJSONObject(request.optString("lang").split("_")[0]);
        return entry != null ? entry : entries.getJSONObject("default");
    }

    private String read(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private interface Answer {
        JSONObject get() throws Exception;
    }

    private void answer(HttpExchange exchange, Answer answer) throws IOException {
        requests.add(exchange.getRequestURI().getPath());
        byte[] body;
        int status = 200;
        try {
            body = answer.get().toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
