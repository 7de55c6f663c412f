// Stands in for the recommendation and feedback server: serves kts/portfolio from portfolio.json, records kts/send_feedback posts.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Usage: java RecommendServer.java DIR [READY_FILE]. Listens on 127.0.0.1, HTTPS on 443 (recommend.example,
 * mirror.example, service.example); the hosts file beside it maps those names here.
 * GET kts/portfolio answers DIR/portfolio.json; POST kts/send_feedback keeps the form (email, title,
 * content) and answers success; GET kts/send_feedback lists the kept forms, one a line;
 * GET img/NAME answers DIR/img/NAME. While another run's server holds the ports it waits; once
 * listening it creates READY_FILE (removed on exit).
 */
public class RecommendServer implements HttpHandler {
    private final Path dir;
    private final List<String> feedback = new ArrayList<>();

    RecommendServer(Path dir) {
        this.dir = dir;
    }

    public static void main(String[] args) throws Exception {
        Path dir = Paths.get(args[0]);
        RecommendServer handler = new RecommendServer(dir);

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(dir.resolve("keystore.jks").toFile())) {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer https;
        for (;;) {
            try {
                https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                break;
            } catch (BindException e) {
                // Another test run's server holds the port: wait until it ends.
                System.out.println("RecommendServer: port 443 busy, waiting");
                Thread.sleep(1000);
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        System.out.println("RecommendServer listening on 127.0.0.1:443 (https)");
        if (args.length > 1) {
            Files.createFile(Paths.get(args[1])).toFile().deleteOnExit();
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        byte[] body;
        String type = "application/json";
        int status = 200;
        if (path.endsWith("/kts/portfolio") && method.equals("GET")) {
            body = Files.readAllBytes(dir.resolve("portfolio.json"));
        } else if (path.endsWith("/kts/send_feedback") && method.equals("POST")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (feedback) {
                feedback.add(form);
            }
            System.out.println("feedback: " + form);
            body = "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/kts/send_feedback") && method.equals("GET")) {
            synchronized (feedback) {
                body = String.join("\n", feedback).getBytes(StandardCharsets.UTF_8);
            }
            type = "text/plain";
        } else if (path.startsWith("/img/") && Files.isRegularFile(dir.resolve("img").resolve(path.substring(5)))) {
            body = Files.readAllBytes(dir.resolve("img").resolve(path.substring(5)));
            type = "image/png";
        } else {
            body = "{\"status\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
