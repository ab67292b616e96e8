package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's avatar server, on a loopback port. A POST stores its body under its
 * "filename" parameter (playerId, sessionId and avatarType are noted); a GET of /NAME serves
 * that file back, 404 for a name it lacks.
 * Start: java stubs/host/host/AvatarServer.java PORT [FOLDER]
 */
public class AvatarServer {

    /** What each upload held, as printed. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    private final Path folder;
    private final HttpServer server;

    public AvatarServer(int port, Path folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = new byte[0];
        int status = 404;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String name = query.get("filename");
            status = 400;
            if (isPlainName(name)) {
                Files.copy(exchange.getRequestBody(), folder.resolve(name), StandardCopyOption.REPLACE_EXISTING);
                String note = "stored " + name + " (" + Files.size(folder.resolve(name)) + " bytes) playerId="
                        + query.get("playerId") + " sessionId=" + query.get("sessionId") + " avatarType=" + query.get("avatarType");
                received.add(note);
                System.out.println(note);
                status = 200;
            }
        } else {
            String name = exchange.getRequestURI().getPath().substring(1);
            if (isPlainName(name) && Files.isRegularFile(folder.resolve(name))) {
                body = Files.readAllBytes(folder.resolve(name));
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isPlainName(String name) {
        return name != null && !name.isEmpty() && !name.contains("/") && !name.startsWith(".");
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        Path folder = args.length > 1 ? Files.createDirectories(Path.of(args[1])) : Files.createTempDirectory("avatars");
        AvatarServer server = new AvatarServer(Integer.parseInt(args[0]), folder);
        System.out.println("avatar server on http://127.0.0.1:" + server.port() + "/ storing in " + folder);
    }
}
