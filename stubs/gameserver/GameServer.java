package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import demo.game.HttpData;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game server http://proxygame.example:81, which is not rebuilt. It listens on
 * 127.0.0.1 (the run points http.proxyHost/http.proxyPort at it), decrypts each request under
 * /api/game/ with the project's protocol and replies, encrypted,
 * {"code":0,"msg":"ok","data":{...the request's own fields...}}; wxLogin adds openid and unionid
 * made from the request's code.
 */
public class GameServer {
    private final HttpServer server;

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/game/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject data = new JSONObject(HttpData.getNetDecryptData(request));
            if (path.endsWith("/wxLogin")) {
                data.put("openid", "openid_" + data.getString("code"));
                data.put("unionid", "unionid_" + data.getString("code"));
            }
            String json = new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
            reply = HttpData.postNetEncryptData(json).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
        } catch (JSONException | NullPointerException e) {
            reply = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, reply.length);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }
}
