/*
 * Runs the old request layer against a local HTTP server and against fixed JSON bytes. The
 * download test serves a first answer that stalls halfway, so the connector must time out, try
 * again and still return all 4096 bytes. The other tests pass canned answers to the list helper's
 * and the open-platform helper's syncPaser and check the fields that come back. The server is
 * stopped in a finally block, so its port and threads are released even when an assertion fails.
 */
package android.taobao.apirequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.taobao.apirequest.top.TopBaseOutDo;
import android.taobao.apirequest.top.TopConnectorHelper;
import android.taobao.common.dataobject.PageDataObject;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The old request layer's connector: a download into memory that breaks off is read again whole; and its
 * helpers turn an answer's bytes into the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiConnectorTest {

    @Test
    public void inMemoryDownloadRetriedAfterReadTimeoutReturnsWholeBody() throws Exception {
        // Each byte holds its index cut to 8 bits, so index 300 stores 44; bytes taken from the
        // wrong offset will usually differ from the expected ones.
        final byte[] body = new byte[4096];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        // Counts requests across the server's pool threads. An AtomicInteger is needed because
        // each exchange may run on a different thread.
        final AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back later with
        // getAddress().getPort(). A backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            try (OutputStream out = exchange.getResponseBody()) {
                // getAndIncrement returns the old value, so only the very first request reaches
                // the stalling branch. Every later request is answered at once.
                if (calls.getAndIncrement() == 0) {
                    // the first answer stalls halfway, so the read times out
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body, 0, 2048);
                    out.flush();
                    // The 1500 ms sleep is far longer than the 300 ms timeout set below, so the
                    // client gives up after receiving 2048 bytes.
                    Thread.sleep(1500);
                } else if (range != null) {
                    // The handler never parses the Range value. It always answers 206 with bytes
                    // 2048 to 4095, the half the first answer left out.
                    exchange.sendResponseHeaders(206, 2048);
                    out.write(body, 2048, 2048);
                } else {
                    // A retry without a Range header gets the whole body again with status 200.
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body);
                }
            } catch (Exception e) {
                // the client has gone
            }
        });
        // With its default executor the server handles exchanges on one thread, and the sleeping
        // first exchange would block the retry. A cached pool runs them side by side.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            ApiProperty property = new ApiProperty();
            property.setTimeoutMillis(300);
            // No pause between attempts keeps the test short.
            property.m_retryWaitTimeMillis = 0;
            // Selects the download mode, which is the retry path under test.
            property.m_flag = ApiProperty.NETWORK_TYPE_DOWNLOAD_FILE;
            ApiResult result = new ApiConnector("http://127.0.0.1:" + server.getAddress().getPort() + "/file",
                    property).syncConnect();

            // Whichever retry path the connector takes, it must end up with the same 4096 bytes
            // and report 200.
            assertEquals(200, result.resultCode);
            assertArrayEquals(body, result.bytedata);
        } finally {
            server.stop(0);
        }
    }

    /** A paged request of the new layout (its input names the API). */
    public static class PageIn {
        public static final String API_NAME = "mtop.etao.list";
    }

    public static class PageOut extends BaseOutDo {
        public Page data;

        @Override
        public Object getData() {
            return data;
        }
    }

    public static class Page {
        public List<Object> list;
        public String num;
    }

    @Test
    public void pagedAnswerGivesItsItemsAndTotal() {
        MTOPListConnectorHelper helper = new MTOPListConnectorHelper(PageOut.class, null);
        helper.setInputObj(new PageIn());
        // The part of the ret entry before "::" becomes errorCode. The two list objects become
        // data, and the string "12" in num becomes the integer totalnum.
        PageDataObject page = (PageDataObject) helper.syncPaser(("{\"ret\":[\"SUCCESS::调用成功\"],"
                + "\"data\":{\"list\":[{\"id\":\"1\"},{\"id\":\"2\"}],\"num\":\"12\"}}")
                .getBytes(StandardCharsets.UTF_8));

        assertEquals("SUCCESS", page.errorCode);
        assertEquals(2, page.data.length);
        assertEquals(12, page.totalnum);
    }

    public static class TopOut extends TopBaseOutDo {
        public String time;

        @Override
        public Object getData() {
            return time;
        }
    }

    @Test
    public void openPlatformAnswerIsParsedIntoItsOutput() {
        // The answer has no error_response key, so it counts as success and its time field is
        // copied into TopOut.
        ApiResult result = (ApiResult) new TopConnectorHelper(TopOut.class).syncPaser(
                "{\"time\":\"2024-01-01 10:00:00\"}".getBytes(StandardCharsets.UTF_8));

        assertEquals("SUCCESS", result.errCode);
        assertEquals("2024-01-01 10:00:00", ((TopOut) result.data).time);
    }

    @Test
    public void openPlatformErrorAnswerIsAFailureWithItsCode() {
        // The numeric code 15 comes back as the string "15", the msg becomes errDescription, and
        // no output object is set.
        ApiResult result = (ApiResult) new TopConnectorHelper(TopOut.class).syncPaser(
                "{\"error_response\":{\"code\":15,\"msg\":\"Remote service error\"}}"
                        .getBytes(StandardCharsets.UTF_8));

        assertEquals("15", result.errCode);
        assertEquals("Remote service error", result.errDescription);
        assertNull(result.data);
    }
}
