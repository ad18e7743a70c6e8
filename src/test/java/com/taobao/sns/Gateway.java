package com.taobao.sns;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Serves gateway answers on this machine for a test or a run: GET /<answer set>/<api>/<version> answers with
 * the file of that path under src/test/resources/gateway (or under a folder, for the start command), and
 * points the gateway stand-in (system property mtop.base) at one answer set.
 */
public final class Gateway implements AutoCloseable {
    private final HttpServer server;
    /** The path of each request, in the order asked. */
    public final List<String> asked = new CopyOnWriteArrayList<>();

    private Gateway(File folder) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            asked.add(path);
            File file = folder == null ? null : new File(folder, path);
            InputStream in = folder == null ? Gateway.class.getResourceAsStream("/gateway" + path)
                    : file.isFile() ? Files.newInputStream(file.toPath()) : null;
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            exchange.sendResponseHeaders(in == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Answers from src/test/resources/gateway/<answers>/. */
    public static Gateway serve(String answers) throws Exception {
        return new Gateway(null).use(answers);
    }

    /** Answers from <folder>/<api>/<version>. */
    public static Gateway serveFolder(File folder) throws Exception {
        return new Gateway(folder).use("");
    }

    /** Points the gateway at another answer set of the same server. */
    public Gateway use(String answers) {
        System.setProperty("mtop.base", "http://127.0.0.1:" + server.getAddress().getPort()
                + (answers.isEmpty() ? "" : "/" + answers));
        return this;
    }

    @Override
    public void close() {
        server.stop(0);
        System.clearProperty("mtop.base");
    }

    /** Runs the main looper until done holds (background requests answer through it), for up to ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
