/*
 * Robolectric tests that run DataRequestWrapper against a local HTTP server and check both the
 * request it sends and the ResponseWrapper it delivers. Each test sets the server's response body,
 * builds a request whose callback stores the result in an AtomicReference, then polls with await,
 * which idles the main looper so the posted callback can run. The handler records method, URI,
 * body and two headers for the assertions, and the latches let the cancellation test hold the
 * response until the tag is cancelled. The callback also asserts that delivery happens on the main
 * thread.
 */
package com.melmedor.datarequest;

import android.app.Application;
import android.os.Looper;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.DataRequestWrapper;
import com.melmedor.datarequest.neworkWrapper.NetworkCodes;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.net.ApiRequests;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataRequestWrapperTest {

    /**
     * Plain bean that the data field is parsed into; its property names match the JSON keys name
     * and count.
     */
    public static class Item {
        private String name;
        private int count;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    private HttpServer server;
    private String baseUrl;
    /**
     * Set by each test before building the request; the handler writes it back as UTF-8.
     */
    private String responseBody;
    /**
     * volatile because the server thread writes these and the test thread reads them.
     */
    private volatile String seenQuery;
    private volatile String seenBody;
    private volatile Map<String, String> seenHeaders = new HashMap<>();
    /**
     * When set, the handler waits on it for up to 5 seconds after signalling received, holding the
     * response back.
     */
    private volatile CountDownLatch release;
    private final CountDownLatch received = new CountDownLatch(1);
    private final CountDownLatch handled = new CountDownLatch(1);

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back into baseUrl after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.countDown();
                try {
                    if (release != null) {
                        release.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException ignored) {
                }
                seenQuery = exchange.getRequestMethod() + " " + exchange.getRequestURI();
                seenBody = read(exchange.getRequestBody());
                seenHeaders.put("content-type", exchange.getRequestHeaders().getFirst("Content-Type"));
                seenHeaders.put("x-app-nonce", exchange.getRequestHeaders().getFirst("x-app-nonce"));
                // The length is the byte count of the UTF-8 body, which differs from the character
                // count once Chinese text appears.
                byte[] bytes = responseBody.getBytes("UTF-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
                // Counted down only after the full response is written, so the cancel test knows
                // the bytes have been sent.
                handled.countDown();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/app";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getParsesObjectFromEnvelope() {
        responseBody = "{\"code\":20000,\"msg\":\"ok\",\"data\":{\"name\":\"java\",\"count\":3}}";
        Map<String, String> params = new HashMap<>();
        params.put("course_id", "12");
        AtomicReference<ResponseWrapper> result = new AtomicReference<>();
        new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.GET, baseUrl, collect(result))
                .setPath("class/detail").setParams(params).setResponseType(Item.class).setTag("T1").build();

        ResponseWrapper response = await(result);
        // String params are appended as a query string to baseUrl plus the path.
        assertEquals("GET /app/class/detail?course_id=12", seenQuery);
        assertEquals(20000, response.getCode());
        // 20000 is the code ApiRequests treats as success here.
        assertTrue(ApiRequests.isSuccessfulResponse(response));
        assertEquals("ok", response.getMsg());
        Item item = (Item) response.getData();
        assertEquals("java", item.getName());
        assertEquals(3, item.getCount());
    }

    @Test
    public void arrayDataBecomesListOfType() {
        responseBody = "{\"code\":20000,\"msg\":\"\",\"data\":[{\"name\":\"a\",\"count\":1},{\"name\":\"b\",\"count\":2}]}";
        AtomicReference<ResponseWrapper> result = new AtomicReference<>();
        new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.GET, baseUrl, collect(result))
                .setPath("class/list").setParams(new HashMap<String, String>()).setResponseType(Item.class)
                .setTag("T2").build();

        // A JSON array in data comes back as a List of the response type rather than a single
        // object.
        List<Item> items = (List<Item>) await(result).getData();
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).getName());
    }

    @Test
    public void postSendsEncodedFormAndHeaders() {
        responseBody = "{\"code\":30001,\"msg\":\"失败\"}";
        Map<String, Object> params = new HashMap<>();
        params.put("nick", "张 三&");
        Map<String, String> headers = new HashMap<>();
        headers.put("x-app-nonce", "n1");
        AtomicReference<ResponseWrapper> result = new AtomicReference<>();
        new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.POST, baseUrl, collect(result))
                .setPath("user/info").setPostParams(params).setHeaders(headers).setTag("T3").build();

        ResponseWrapper response = await(result);
        assertEquals("POST /app/user/info", seenQuery);
        // Form encoding uses UTF-8 percent escapes, a plus sign for the space and %26 for the
        // ampersand, so the value cannot split into a second field.
        assertEquals("nick=%E5%BC%A0+%E4%B8%89%26", seenBody);
        assertTrue(seenHeaders.get("content-type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("n1", seenHeaders.get("x-app-nonce"));
        assertEquals(30001, response.getCode());
        assertEquals("失败", response.getMsg());
        // A body without data leaves getData null, and the failing code and message pass through
        // unchanged.
        assertNull(response.getData());
    }

    @Test
    public void failedConnectionSetsErrorCode() throws IOException {
        // Binding and then closing a socket yields a port with nothing listening, so the
        // connection is refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        AtomicReference<ResponseWrapper> result = new AtomicReference<>();
        new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.GET, "http://127.0.0.1:" + closedPort + "/app",
                collect(result)).setPath("user/base").setParams(new HashMap<String, String>()).setTag("T4").build();

        ResponseWrapper response = await(result);
        // A connection failure reaches the callback as CODE_ERROR with EXCEPTION_FLAG as the
        // message, not as an exception.
        assertEquals(NetworkCodes.CODE_ERROR, response.getCode());
        assertEquals(NetworkCodes.EXCEPTION_FLAG, response.getMsg());
    }

    @Test
    public void cancelledTagGetsNoCallback() throws Exception {
        responseBody = "{\"code\":20000,\"msg\":\"ok\"}";
        release = new CountDownLatch(1);
        AtomicReference<ResponseWrapper> result = new AtomicReference<>();
        new DataRequestWrapper.Builder(DataRequestWrapper.DataRequestMethod.GET, baseUrl, collect(result))
                .setPath("user/base").setParams(new HashMap<String, String>()).setTag("Screen").build();

        // Cancel only once the server has the request, so it is in flight rather than never
        // started.
        assertTrue(received.await(5, TimeUnit.SECONDS));
        RequestManager.cancelRequests("Screen");
        release.countDown();
        // After handled, the response is on its way; idling the looper for 500 ms gives any posted
        // callback time to run.
        assertTrue(handled.await(5, TimeUnit.SECONDS));
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Nothing arrived, so a cancelled tag suppresses a response that the server did send.
        assertNull(result.get());
    }

    private static ResponseCallback collect(final AtomicReference<ResponseWrapper> result) {
        return new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                result.set(response);
            }
        };
    }

    /**
     * Polls for up to 10 seconds, idling the main looper each round so callbacks posted to it run;
     * returns null on timeout.
     */
    private static ResponseWrapper await(AtomicReference<ResponseWrapper> result) {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        return result.get();
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toString("UTF-8");
    }
}
