package stub;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's server (not the real one): answers the app's POSTs to /transfer/api.
 */
final class GameServer {

    static void handle(HttpExchange exchange) throws IOException {
        StandInServers.reply(exchange, 404, "application/json",
                "{\"code\":404,\"message\":\"not served\"}".getBytes(StandardCharsets.UTF_8));
    }
}
