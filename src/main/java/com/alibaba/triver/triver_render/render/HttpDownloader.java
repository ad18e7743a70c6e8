/*
 * Fetches a URL's body over HTTP as one string, with 5-second connect and read timeouts; any
 * IOException while connecting, reading or closing the stream makes it return null.
 */
package com.alibaba.triver.triver_render.render;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {
    public static String download(String url) {

        StringBuffer sb = new StringBuffer();
        String line = null;
        BufferedReader buffer = null;
        boolean tag = false;
        HttpURLConnection con = null;
        try {
            // 创建一个URL对象
            URL mURL = new URL(url);
            // 创建一个Http连接
            con = (HttpURLConnection) mURL.openConnection();
            // 设置连接超时时间
            con.setConnectTimeout(5000);
            // Both timeouts are in milliseconds, so a server that stalls for 5000 ms ends in an
            // IOException and a null result.
            con.setReadTimeout(5000);
            // 使用IO流获取数据
            buffer = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // 循环遍历一行一行读取数据
            while ((line = buffer.readLine()) != null) {
                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                sb.append(line);
            }
            // This is set only after the whole body has been read, so a failure partway through
            // leaves it false.
            tag = true;
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
        } finally {
            if (buffer != null) {
                try {
                    // 关闭流
                    buffer.close();
                } catch (IOException e) {
                    // A failed close also counts as failure, so even a fully read body then
                    // returns null.
                    tag = false;
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
            if (con != null) {
                try {
                    // 断开连接
                    con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        RVLogger.e("TAG", "下载txt文件");
        RVLogger.e("TAG", sb.toString());
        return tag ? sb.toString() : null;
    }
}
