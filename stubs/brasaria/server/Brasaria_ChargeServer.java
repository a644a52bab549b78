/*
 * Stand-in for the SDK's charge server (not rebuilt here): on 127.0.0.1, it answers each POSTed
 * charge request with a new order, or with code 21001 when propId or currencyPrice is empty.
 */
package brasaria.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class Brasaria_ChargeServer {

    private static final AtomicInteger orders = new AtomicInteger();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            JSONObject res = new JSONObject();
            try {
                JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8));
                String propId = req.optString("propId");
                String price = req.optString("currencyPrice");
                if (propId.isEmpty() || price.isEmpty()) {
                    res.put("code", 21001);
                } else {
                    res.put("code", 21000);
                    res.put("orderId", "BR" + System.currentTimeMillis() + orders.incrementAndGet());
                    res.put("chargeType", "1");
                    res.put("combinePrice", price);
                    res.put("channelData", new JSONObject().put("chargeunitId", req.optString("chargeunitId")));
                }
            } catch (Exception e) {
                throw new IOException(e);
            }
            byte[] body = res.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
