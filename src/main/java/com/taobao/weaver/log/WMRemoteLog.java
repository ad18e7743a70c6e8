/*
 * Opens a remote log channel and ships log entries to it. openRemoteLog sends a GET request with a
 * random client id to a server's verify endpoint. It checks the reply against a SHA-256 hash of
 * the current GMT minute and both ids, recovered with the RSA public key from an embedded
 * certificate, and on a match stores a write URL in memory and in SharedPreferences.
 * writeRemoteLog queues JSON entries under a shared lock and starts one timer that calls
 * uploadRemoteLog every second; each upload posts the queue as a JSON array and clears it. Until
 * openRemoteLog sets the Application context, the stored address cannot be read and uploads do
 * nothing.
 */
package com.taobao.weaver.log;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;

/**
 * All state is static, so the address, queue and timer are shared across the process. Every method
 * first checks $ipChange and, when it is set, forwards the call through ipc$dispatch with a method
 * signature string and returns that result instead of running its own body.
 */
public class WMRemoteLog {
    public static transient volatile IpChange $ipChange;

    /**
     * Returns null until openRemoteLog has stored an Application, so every preference read or
     * write before that is skipped.
     */
    public static SharedPreferences getSharedPreferences() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (SharedPreferences) ipChange.ipc$dispatch("getSharedPreferences.()Landroid/content/SharedPreferences;", new Object[0]);
        }
        if (context != null) {
            return context.getSharedPreferences("remoteServerAddress", Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * Set by openRemoteLog and needed by getSharedPreferences.
     */
    private static Application context;
    /**
     * In-memory copy of the write URL; when it is null, the persisted value is read instead.
     */
    private static String remoteServerAddress;
    private static String SP_key_remoteServerAddress = "remoteServerAddress";
    /**
     * Base64 text of an X.509 certificate whose public key is used to check the verify response.
     */
    private static String publicKeyString_cer = "MIIDBjCCAe4CCQC9oohSmwbeRzANBgkqhkiG9w0BAQUFADBFMQswCQYDVQQGEwJBVTETMBEGA1UECBMKU29tZS1TdGF0ZTEhMB8GA1UEChMYSW50ZXJuZXQgV2lkZ2l0cyBQdHkgTHRkMB4XDTE3MDcxMTA4MzM0NVoXDTI3MDcwOTA4MzM0NVowRTELMAkGA1UEBhMCQVUxEzARBgNVBAgTClNvbWUtU3RhdGUxITAfBgNVBAoTGEludGVybmV0IFdpZGdpdHMgUHR5IEx0ZDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAK5TScfObVckfo1poxYcE+wgHNqNBbvDRhIV/8h8iXCUq0YAnV4oXgMGhOjYXsfMvLsOFNYCKZavLSqqMDBXBe7+uwFwOKEuvMiOnIu8AkjkiOfDrL1tQAg9dJhu4Jjv/P86YYkg2C2W0C8x9vWErrZ3OZwGm0hmXGeDxticHKnn8FivXoukSSmtdF3GeXuKlNH0KgZThUncuDGgaAwSYhm765FXz7onNgKZm8D9L1S3JpdFpj/rxAqQNfMaFABab4xoE1HWfbME486ELjuGnXlomTTt5aRuf6WZlblJbnz2/awPBGVv06ff9dAwlbtMHIGuiETrQIg/Dv+cUQTlyg0CAwEAATANBgkqhkiG9w0BAQUFAAOCAQEAfHHWTBWxiH2pQz2qZLBThlXAjhoaCGbFVcmiEEmAG52GMgh5TZ23ZOD1Chi0+6mXq/eKzJYLAEtZT2CsVRrBVPdqzbPU0phh8dz5RDHEywkfcLIZ8H1v6Kp3nA48URFCtL1PgUaihpoFmoo0phjTpMQH+eYycAwyhRGGFY0XNbfEJO62I93BaybDpSGM9hHWBVTlad/0gG55UkVIeFzCIIWsDm1qiVG9+KeSU418/JHprSJYeKvkghgk/Oz/mznWQvIWsncRY1D0MneusIrKHVIj17/hPqCXncaUkXkBJsQjYSy9Qk3zdeHx1u9EAmsAQzR+EO/oK70sgvBkuFITUA==";
    private static String publicKeyString_pub = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEArlNJx85tVyR+jWmjFhwT7CAc2o0Fu8NGEhX/yHyJcJSrRgCdXiheAwaE6Nhex8y8uw4U1gIplq8tKqowMFcF7v67AXA4oS68yI6ci7wCSOSI58OsvW1ACD10mG7gmO/8/zphiSDYLZbQLzH29YSutnc5nAabSGZcZ4PG2JwcqefwWK9ei6RJKa10XcZ5e4qU0fQqBlOFSdy4MaBoDBJiGbvrkVfPuic2ApmbwP0vVLcml0WmP+vECpA18xoUAFpvjGgTUdZ9swTjzoQuO4adeWiZNO3lpG5/pZmVuUlufPb9rA8EZW/Tp9/10DCVu0wcga6IROtAiD8O/5xRBOXKDQIDAQAB";

    /**
     * A null address clears both the field and the stored key. commit() writes synchronously, so
     * the change is on disk when this returns.
     */
    public static void setRemoteServerAddress(String remoteServerAddress) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRemoteServerAddress.(Ljava/lang/String;)V", new Object[]{remoteServerAddress});
            return;
        }
        WMRemoteLog.remoteServerAddress = remoteServerAddress;
        if (remoteServerAddress == null) {
            if (getSharedPreferences() != null) {
                getSharedPreferences().edit().remove(SP_key_remoteServerAddress).commit();
            }
        } else {
            if (getSharedPreferences() != null) {
                getSharedPreferences().edit().putString(SP_key_remoteServerAddress, remoteServerAddress).commit();
            }

        }
    }

    /**
     * Returns null only when there is no context. Otherwise a missing stored key yields "", which
     * uploadRemoteLog treats as a signal to discard queued entries.
     */
    public static String getRemoteServerAddress() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRemoteServerAddress.()Ljava/lang/String;", new Object[0]);
        }
        if (remoteServerAddress != null) {
            return remoteServerAddress;
        } else {
            if (getSharedPreferences() != null) {
                return getSharedPreferences().getString(SP_key_remoteServerAddress, "");
            } else {
                return null;
            }
        }
    }

    public interface CompletionHandler {
        void result(boolean success, String msg);
    }

    /**
     * params must be a JSON object with "server" and "id" strings. The handler is called with the
     * outcome, and only a 200 reply that passes the signature check stores a write URL.
     */
    public static void openRemoteLog(String params, Application context, String wmLogVersion, CompletionHandler handler) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("openRemoteLog.(Ljava/lang/String;Landroid/app/Application;Ljava/lang/String;Lcom/taobao/weaver/log/WMRemoteLog$CompletionHandler;)V", new Object[]{params, context, wmLogVersion, handler});
        } else {
            try {
                JSONObject paramJson = new JSONObject(params);
                WMRemoteLog.context = context;
                String server = paramJson.getString("server");
                String id = paramJson.getString("id");
                if (server == null || id == null) {
                    if (handler != null) {
                        handler.result(false, "Invalid parameter");
                    }
                }
                // Each char is 32 plus a value from 0 to 94, so it falls in printable ASCII
                // 32–126. For example, nextInt returning 33 gives 'A'.
                char[] ch = new char[32];
                SecureRandom random = new SecureRandom();
                for (int i = 0; i < 32; i++) {
                    ch[i] = (char) (32 + random.nextInt(95));
                }
                String clientId = String.valueOf(ch);
                String appName = context.getPackageName();
                // clientId and appName are URL-encoded because they may hold spaces or symbols; id
                // and wmLogVersion are appended as given.
                String urlStr = server + "/remoteLog/verify?v=1.0" + "&id=" + id + "&clientId=" + URLEncoder.encode(clientId, "UTF-8") + "&" + "os=Android&" + "appName=" + URLEncoder.encode(appName, "UTF-8") + "&" + "appVersion=" + wmLogVersion;
                URL url = new URL(urlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                // The status code is read before the body so the switch below can pick the outcome
                // after the whole body is buffered.
                int responseCode = conn.getResponseCode();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(conn.getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = bufferedInputStream.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                conn.disconnect();
                bufferedInputStream.close();
                String errorMsg = "";
                // A 200 reply is checked by signature. A 400 reply leaves errorMsg empty, so the
                // handler reports success without storing an address. Any other code is reported
                // as a network error.
                switch (responseCode) {
                    case HttpURLConnection.HTTP_OK: {
                        if (verifySignature(baos.toByteArray(), clientId, id)) {
                            // Later uploads POST to this URL, and it survives restarts through
                            // SharedPreferences.
                            setRemoteServerAddress(server + "/remoteLog/write?id=" + id);
                        } else {
                            errorMsg = "Server connect failed, try again";
                        }
                        break;
                    }
                    case HttpURLConnection.HTTP_BAD_REQUEST: {
                        break;
                    }
                    default: {
                        errorMsg = "Server connect failed: network error";
                    }
                }
                if (handler != null) {
                    // Success is decided only by whether an error message was set.
                    handler.result(errorMsg.length() == 0, errorMsg);
                }
            } catch (Exception e) {
                if (handler != null) {
                    handler.result(false, "Server connect failed: network error");
                }
            }
        }
    }

    /**
     * Pending log entries. It is created lazily and read or changed only while holding lock.
     */
    private static ArrayList<JSONObject> remoteLogCache;
    /**
     * Created once by the first writeRemoteLog call and then reused.
     */
    private static Timer timer;
    /**
     * Guards remoteLogCache between callers of writeRemoteLog and the timer thread running
     * uploadRemoteLog.
     */
    private static Object lock = new Object();

    /**
     * Entries with any null argument are dropped silently. Entries are queued even before a server
     * address exists.
     */
    public static void writeRemoteLog(String module, String log, String level) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("writeRemoteLog.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{module, log, level});
        } else {
            if (log == null || module == null || level == null) {
                return;
            }
            try {
                synchronized (lock) {
                    if (remoteLogCache == null) {
                        remoteLogCache = new ArrayList<>();
                    }
                    // Each entry records level, module, epoch milliseconds and the message, and
                    // becomes one element of the uploaded array.
                    remoteLogCache.add(new JSONObject().put("level", level).put("module", module).put("time", System.currentTimeMillis()).put("log", log));
                    // The timer starts on the first write with no delay and a 1000 ms period, so
                    // uploads run on the Timer's own thread about once per second.
                    if (timer == null) {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                } else {
                                    uploadRemoteLog();
                                }
                            }
                        }, 0, 1000);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called by the timer every second and can also be called directly. All exceptions are
     * swallowed, so a failed upload is simply retried with whatever is queued at the next tick.
     */
    public static void uploadRemoteLog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadRemoteLog.()V", new Object[0]);
        } else {
            try {
                String url = getRemoteServerAddress();
                // A null address means there is no context yet, so the queue is kept for later.
                if (url == null) {
                    return;
                }
                // An empty address means no verified server, so queued entries are thrown away
                // instead of piling up.
                if (url.length() == 0) {
                    synchronized (lock) {
                        remoteLogCache.clear();
                    }
                    return;
                }
                if (remoteLogCache.size() == 0) {
                    return;
                }
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
                BufferedWriter bw = null;
                try {
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.connect();
                    // The body is written while holding lock, and the queue is cleared under that
                    // same lock, so an entry added by another thread lands either in this batch or
                    // in the next one.
                    synchronized (lock) {
                        bw = new BufferedWriter(new OutputStreamWriter(urlConnection.getOutputStream()));
                        bw.write("[");
                        for (int i = 0; i < remoteLogCache.size(); i++) {
                            bw.write(remoteLogCache.get(i).toString());
                            // A comma goes between entries but not after the last one. With three
                            // entries a, b and c, the body is "[a,b,c]".
                            if (i != remoteLogCache.size() - 1) {
                                bw.write(",");
                            }

                        }
                        bw.write("]");
                        remoteLogCache.clear();
                    }
                    bw.flush();
                    bw.close();
                    // The response code is requested only after the body has been flushed and
                    // closed, since reading it ends the request.
                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        // On any non-200 reply the address is cleared. The next tick then reads ""
                        // and discards the queue until openRemoteLog verifies a server again.
                        setRemoteServerAddress(null);
                    }
                } finally {
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException ignored) {
                        }
                    }
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
            }
        }

    }


    /**
     * The hash input is the current GMT time at minute precision, a space, the clientId, a hyphen
     * and the serverId. The server must sign that same string within the same GMT minute,
     * otherwise the hashes differ.
     */
    @SuppressLint("SimpleDateFormat")
    private static boolean verifySignature(byte[] signature, String clientId, String serverId) throws Exception {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("verifySignature.([BLjava/lang/String;Ljava/lang/String;)Z", new Object[]{signature, clientId, serverId});
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            String timeStr = simpleDateFormat.format(new Date());
            byte[] hash_true = SHA(timeStr + " " + clientId + "-" + serverId);
            // Decrypting with the certificate's public key recovers the block the server signed,
            // which is the DigestInfo header followed by the hash.
            byte[] deSignature = decrypt(signature, generatePublicKey(publicKeyString_cer));
            // skip the 19-byte SHA-256 DigestInfo header before the hash
            byte[] hash_calc = Arrays.copyOfRange(deSignature, 19, deSignature.length);
            // This is a byte-for-byte comparison of the 32 recovered hash bytes with the locally
            // computed SHA-256 value.
            if (Arrays.equals(hash_calc, hash_true)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns a 32-byte SHA-256 digest of the string's bytes in the platform default charset, or
     * null for null or empty input.
     */
    private static byte[] SHA(String inputString) throws NoSuchAlgorithmException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("SHA.(Ljava/lang/String;)[B", new Object[]{inputString});
        } else {
            byte[] result;
            if (inputString != null && inputString.length() > 0) {
                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                sha256.update(inputString.getBytes());
                result = sha256.digest();
            } else {
                result = null;
            }
            return result;
        }
    }

    /**
     * Decodes the Base64 text, parses it as an X.509 certificate and returns only its public key.
     * Bad text or a bad certificate raises an exception.
     */
    public static PublicKey generatePublicKey(String cerString) throws CertificateException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (PublicKey) ipChange.ipc$dispatch("generatePublicKey.(Ljava/lang/String;)Ljava/security/PublicKey;", new Object[]{cerString});
        } else {
            byte[] certByte = Base64.decode(cerString, Base64.DEFAULT);
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            Certificate c = cf.generateCertificate(new ByteArrayInputStream(certByte));
            return c.getPublicKey();
        }
    }

    /**
     * Uses RSA with PKCS#1 v1.5 padding and returns the bytes left after the padding is removed. A
     * wrong key or corrupted input fails with BadPaddingException.
     */
    private static byte[] decrypt(byte[] encryptedData, Key key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (byte[]) ipChange.ipc$dispatch("decrypt.([BLjava/security/Key;)[B", new Object[]{encryptedData, key});
        } else {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return decryptedData;

        }
    }
}
