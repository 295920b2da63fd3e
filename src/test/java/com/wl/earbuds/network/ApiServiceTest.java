/*
 * Calls the app's product-list API against a local HTTP server and checks both the parsed reply
 * and the request the server saw. The server answers every path with one fixed JSON body. It
 * records the method, URI, platform header and Authorization header of each request. The base URL
 * is switched to the server with toChangeUrl before the call, and the suspending API method is run
 * to completion with runBlocking.
 */
package com.wl.earbuds.network;

import com.melbevex.MainApplication;
import com.sun.net.httpserver.HttpServer;
import com.wl.earbuds.data.model.entity.GyApiResponse;
import com.wl.earbuds.data.model.entity.ProductItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import static org.junit.Assert.assertEquals;

/** The server API at the URL the app is given, through the header interceptor. */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @Test
    public void requestsGoToTheGivenUrlWithThePlatformAndLanguage() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> seen = new ArrayList<>();
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("platform") + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] body = "{\"code\":0,\"tip\":\"ok\",\"list\":[{\"productId\":\"p1\"}]}".getBytes(StandardCharsets.UTF_8);
            // The length is given up front, so the reply is sent with a fixed content length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainApplication.getInstance().toChangeUrl("http://127.0.0.1:" + server.getAddress().getPort());
            GyApiResponse<List<ProductItem>> reply = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, continuation) -> NetworkApiKt.getApiService().getProductList("token-1", "m1", "pk1", continuation));
            assertEquals("p1", reply.getList().get(0).getProductId());
            // The token passed as the first argument arrives as the Authorization header, and the
            // platform header reads android. lang=zh_CN is on the query although the call does not
            // pass it.
            assertEquals(List.of("POST /device/product/list?merchantId=m1&productKey=pk1&lang=zh_CN android token-1"), seen);
        } finally {
            // Stopped in finally with no delay, so a failed assertion does not leave the server
            // running.
            server.stop(0);
        }
    }
}
