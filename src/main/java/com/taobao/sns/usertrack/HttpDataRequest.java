/*
 * Requests a URL on a background thread and drains the response body, which is then dropped, using
 * readStream to gather it into bytes. Each static method and the thread's run first check their
 * class's $ipChange field; when it holds an IpChange, the call goes to its ipc$dispatch with a
 * method signature string and the arguments, and the local body is skipped.
 */
package com.taobao.sns.usertrack;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDataRequest {
    public static transient volatile IpChange $ipChange;


    /**
     * Returns at once, with one new thread per call, so the caller gets no result or error back.
     */
    public static void sendRequest(final String requestUrl)
    {
        if (($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("sendRequest.(Ljava/lang/String;)V", new Object[] { requestUrl });
            return;
        }
        new Thread(new Runnable()
        {
            public static transient volatile IpChange $ipChange;


            @Override
            public void run()
            {
                if (($ipChange instanceof IpChange))
                {
                    $ipChange.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }
                HttpURLConnection connection = null;
                try
                {
                    connection = (HttpURLConnection)new URL(requestUrl).openConnection();
                    // Connecting may wait up to 10 seconds, and each read up to 20 seconds.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    // The response body is read but not used
                    try (InputStream inputStream = connection.getInputStream())
                    {
                        new String(HttpDataRequest.readStream(inputStream));
                    }
                }
                catch (Exception ee)
                {
                }
                finally
                {
                    // The connection stays null if the URL is malformed or openConnection throws,
                    // hence the check.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }


    /**
     * Reads until read returns -1, in chunks of at most 4096 bytes; a 10000-byte body needs at
     * least three reads.
     */
    public static byte[] readStream(InputStream inputStream)
            throws IOException
    {
        if (($ipChange instanceof IpChange)) {
            return (byte[])$ipChange.ipc$dispatch("readStream.(Ljava/io/InputStream;)[B", new Object[] { inputStream });
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (;;)
        {
            int read = inputStream.read(buffer);
            if (-1 == read) {
                break;
            }
            // Only the first read bytes are copied, since the buffer's tail may hold older data.
            byteArrayOutputStream.write(buffer, 0, read);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
