/*
 * Saves image data as new entries in the device's shared MediaStore images collection. Each save
 * inserts a row through the private insertImageIntoMediaStore, opens that row's file descriptor
 * read-write, writes either a raw byte array (through the copy overloads) or a Bitmap compressed
 * as PNG, and then broadcasts a media-scan intent for the row's Uri. createImageInMediaStore and
 * writeBitmap print errors instead of throwing them. Each public method first checks $ipChange
 * and, when it is set, forwards its name, signature and arguments to ipc$dispatch instead of
 * running its own body.
 */
package com.taobao.android.miniimage.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    /**
     * When non-null, every public method here delegates to this object and skips its own logic.
     */
    public static transient volatile IpChange $ipChange;

    public static Uri insertImageIntoMediaStore(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Uri) ipChange.ipc$dispatch("insertImageIntoMediaStore.(Landroid/content/Context;)Landroid/net/Uri;", new Object[]{context});
        }
        // Byte arrays saved through createImageInMediaStore are therefore labelled as JPEG.
        return insertImageIntoMediaStore(context, "image/jpeg");
    }

    private static Uri insertImageIntoMediaStore(Context context, String mimeType) {
        ContentValues values = new ContentValues();
        // The display name is the current time in milliseconds, read separately from datetaken, so
        // the two values can differ by a millisecond.
        values.put("_display_name", Long.valueOf(System.currentTimeMillis()));
        values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        values.put("mime_type", mimeType);
        // Returns the Uri of the newly created row, which later calls open for writing and pass to
        // the media scanner.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void copy(InputStream in, OutputStream out) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("copy.(Ljava/io/InputStream;Ljava/io/OutputStream;)V", new Object[]{in, out});
            return;
        }
        // A read that fills only part of the buffer is handled: for example, a final read of 1000
        // bytes writes exactly those 1000 bytes. Neither stream is closed here; the caller owns
        // both.
        byte[] buffer = new byte[4096];
        while (true) {
            int bytesRead = in.read(buffer);
            if (bytesRead != -1) {
                out.write(buffer, 0, bytesRead);
            } else {
                return;
            }
        }
    }

    public static void copy(ParcelFileDescriptor dest, byte[] data) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("copy.(Landroid/os/ParcelFileDescriptor;[B)V", new Object[]{dest, data});
            return;
        }
        // The nested finally blocks close the output stream and then the input stream, even if
        // copy throws.
        InputStream src = new ByteArrayInputStream(data);
        try {
            FileOutputStream desc = new FileOutputStream(dest.getFileDescriptor());
            try {
                copy(src, desc);
            } finally {
                desc.close();
            }
        } finally {
            src.close();
        }
    }

    public static boolean createImageInMediaStore(Context context, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("createImageInMediaStore.(Landroid/content/Context;[B)Z", new Object[]{context, data})).booleanValue();
        }
        // Stays false unless the copy finishes without an exception.
        boolean success = false;
        Uri mediaStoreUri = insertImageIntoMediaStore(context);
        ParcelFileDescriptor fd = null;
        try {
            fd = context.getContentResolver().openFileDescriptor(mediaStoreUri, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fd != null) {
            try {
                copy(fd, data);
                success = true;
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                // The descriptor is closed whether or not the copy succeeded.
                try {
                    fd.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The scan broadcast is sent only after the bytes were written.
        if (success) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(mediaStoreUri);
            context.sendBroadcast(intent);
        }
        return success;
    }

    public static void writeBitmap(Context context, Bitmap data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeBitmap.(Landroid/content/Context;Landroid/graphics/Bitmap;)V", new Object[]{context, data});
        } else if (data != null) {
            // The PNG mime type matches the compression format used below.
            Uri mediaStoreUri = insertImageIntoMediaStore(context, "image/png");
            FileOutputStream desc = null;
            ParcelFileDescriptor fd = null;
            try {
                fd = context.getContentResolver().openFileDescriptor(mediaStoreUri, "rw");
                desc = new FileOutputStream(fd.getFileDescriptor());
                // PNG is lossless, so Android ignores the quality value of 100.
                data.compress(Bitmap.CompressFormat.PNG, 100, desc);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Always flush and close, then ask the media scanner to pick up the entry
                try {
                    // The broadcast depends only on the stream having been opened. It is sent even
                    // if compress threw after that point.
                    if (desc != null) {
                        desc.flush();
                        desc.close();
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        intent.setData(mediaStoreUri);
                        context.sendBroadcast(intent);
                    }
                    if (fd != null) {
                        fd.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
