/*
 * Turns tar entries into OfflineResource objects held fully in memory: each file's bytes are
 * copied out of the TarInputStream, and urlOf builds its key by joining the context's online host
 * with the entry path cleaned of leading "./" and "/". A later entry with the same url replaces an
 * earlier one in the map.
 */
package com.alibaba.ariver.resource.parser;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.parser.tar.TarEntry;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * Reads a package's files into resources, each under the url it is served at: the package's
 * online host joined with the file's path in the package.
 */
public class PackageParseUtils {

    public static String urlOf(ParseContext context, String entryName) {
        String path = entryName;
        // Strips repeats too: "././a/b.js" becomes "a/b.js", and "//x.js" becomes "x.js".
        while (path.startsWith("./")) {
            path = path.substring(2);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return FileUtils.combinePath(context == null ? null : context.onlineHost, path);
    }

    public static void readTarStreamIntoMemory(Map<String, Resource> resources, TarInputStream is,
                                               ParseContext context) throws IOException {
        TarEntry entry;
        byte[] buffer = new byte[8192];
        while ((entry = is.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                continue;
            }
            // Starting capacity is the entry's declared size, floored at zero and capped at 1 MiB
            // (1 << 20 bytes); larger files still grow the buffer as they are written.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(entry.getSize(), 1 << 20)));
            int n;
            // TarInputStream returns -1 once this entry's bytes are used up, so the loop stops at
            // the entry's end, not the archive's.
            while ((n = is.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, n);
            }
            String url = urlOf(context, entry.getName());
            resources.put(url, new OfflineResource(url, out.toByteArray()));
        }
    }

    /** Reads the tar file at the path into resources, as readTarStreamIntoMemory does. */
    public static void fastReadTarIntoMemory(Map<String, Resource> resources, String path,
                                             ParseContext context) throws IOException {
        // Unbuffered file stream, closed in the finally even when reading fails.
        TarInputStream is = new TarInputStream(new FileInputStream(path));
        try {
            readTarStreamIntoMemory(resources, is, context);
        } finally {
            is.close();
        }
    }
}
