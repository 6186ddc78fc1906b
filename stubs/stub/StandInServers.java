package stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in servers, not app code: one HTTPS server on 127.0.0.1:443 for every host the app calls
 * (the game's server, WeChat's web API and its avatar images). The JVM's hosts file
 * (-Djdk.net.hosts.file) sends those names here and the trust store (-Djavax.net.ssl.trustStore)
 * holds the certificate made at build time (-Dstub.keystore). Runs outside Robolectric's sandbox.
 */
public final class StandInServers {
    private static HttpsServer server;

    private StandInServers() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // Robolectric installs Conscrypt as the first security provider; the JDK's own TLS server
        // then fails its handshakes, so the server side uses Conscrypt too.
        SSLContext ssl = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/transfer/api", GameServer::handle);
        server.createContext("/", WechatServer::handle);
        server.start();
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Whether the comma list in this system property (a test knob) names the value. */
    static boolean listed(String property, String value) {
        return Arrays.asList(System.getProperty(property, "").split(",")).contains(value);
    }

    /** Leaves out of the answer the keys that stub.server.omit lists. */
    static void omit(JsonObject answer) {
        for (String key : System.getProperty("stub.server.omit", "").split(",")) {
            answer.remove(key.trim());
        }
    }
}
