package android.taobao.apirequest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old request layer's connector: a download into memory that breaks off is read again whole. */
@RunWith(RobolectricTestRunner.class)
public class ApiConnectorTest {

    @Test
    public void inMemoryDownloadRetriedAfterReadTimeoutReturnsWholeBody() throws Exception {
        final byte[] body = new byte[4096];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        final AtomicInteger calls = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            try (OutputStream out = exchange.getResponseBody()) {
                if (calls.getAndIncrement() == 0) {
                    // the first answer stalls halfway, so the read times out
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body, 0, 2048);
                    out.flush();
                    Thread.sleep(1500);
                } else if (range != null) {
                    exchange.sendResponseHeaders(206, 2048);
                    out.write(body, 2048, 2048);
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body);
                }
            } catch (Exception e) {
                // the client has gone
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            ApiProperty property = new ApiProperty();
            property.setTimeoutMillis(300);
            property.m_retryWaitTimeMillis = 0;
            property.m_flag = ApiProperty.NETWORK_TYPE_DOWNLOAD_FILE;
            ApiResult result = new ApiConnector("http://127.0.0.1:" + server.getAddress().getPort() + "/file",
                    property).syncConnect();

            assertEquals(200, result.resultCode);
            assertArrayEquals(body, result.bytedata);
        } finally {
            server.stop(0);
        }
    }
}
