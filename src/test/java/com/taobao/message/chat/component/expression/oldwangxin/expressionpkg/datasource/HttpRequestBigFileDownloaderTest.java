/*
 * Runs a small HTTP server on a loopback socket in a background thread and points
 * HttpRequestBigFileDownloader at it. The server answers exactly two connections. The first gets a
 * chunked response that stops after one 4-byte chunk. The second gets the full 10 bytes with a
 * Content-Length. Afterwards the file on disk must equal those 10 bytes exactly.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource;

import static org.junit.Assert.assertArrayEquals;

import com.taobao.message.MessageSdkSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestBigFileDownloaderTest {

    /**
     * A package zip whose first transfer breaks off is asked for again; a file server that answers the retry with the
     * whole file (it ignores the range) leaves the file whole, once.
     */
    @Test
    public void aBrokenOffDownloadRetriedInFullKeepsTheFileWhole() throws Exception {
        MessageSdkSetup.inject();
        byte[] zip = "0123456789".getBytes("US-ASCII");
        // Port 0 lets the system pick a free port, which getLocalPort reads back; a backlog of 2
        // matches the two connections served.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            for (int i = 0; i < 2; i++) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "US-ASCII"));
                    // Reads and drops the request lines up to the blank line that ends the
                    // headers, so the reply comes only after the whole request, whatever range it
                    // asks for.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
                    }
                    OutputStream out = s.getOutputStream();
                    // i == 0 answers the first attempt; i == 1 answers the retry.
                    if (i == 0) {
                        // four bytes, then the connection drops before the body ends
                        out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\n0123\r\n".getBytes("US-ASCII"));
                    } else {
                        out.write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\nConnection: close\r\n\r\n".getBytes("US-ASCII"));
                        out.write(zip);
                    }
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        });
        serving.start();
        File dest = new File(RuntimeEnvironment.getApplication().getFilesDir(), "7.zip");

        new HttpRequestBigFileDownloader("http://127.0.0.1:" + server.getLocalPort() + "/7.zip", dest.getPath(), null, null)
                .requestBigResource();
        // If the thread is still waiting after 5000 ms, closing the socket makes accept throw, and
        // the serving loop swallows that.
        serving.join(5000);
        server.close();

        // A 14-byte file (0123 followed by 0123456789) would fail here, and so would one holding
        // only the first 4 bytes.
        assertArrayEquals(zip, Files.readAllBytes(dest.toPath()));
    }
}
