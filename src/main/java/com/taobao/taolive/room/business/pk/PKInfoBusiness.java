package com.taobao.taolive.room.business.pk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The PK calls of a linked live. Request types as the listener sees them: 0 the PK query, 1 a favor,
 * 2 a cart add, 3 the result file. A PK id stays in the info map while its query runs, so the same
 * PK is not asked for twice at once; the caller drops it when the answer comes.
 */
public class PKInfoBusiness extends BaseDetailBusiness {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, Boolean> mPkInfoMap = new HashMap<>();

    private String mPkId;

    public PKInfoBusiness(INetworkListener listener) {
        super(listener);
    }

    public String getPkId() {
        return mPkId;
    }

    public void getPKInfo(String pkId) {
        mPkId = pkId;
        if (TextUtils.isEmpty(pkId) || mPkInfoMap.containsKey(pkId)) {
            return;
        }
        mPkInfoMap.put(pkId, Boolean.TRUE);
        PKInfoRequest request = new PKInfoRequest();
        request.pkId = pkId;
        startRequest(0, request, PKInfoResponse.class);
    }

    public void removePkInfoMap(String pkId) {
        if (pkId != null) {
            mPkInfoMap.remove(pkId);
        }
    }

    /** pkType "2" publishes favors (type 1), any other a cart add (type 2). */
    public void publishFavorOrCart(String pkId, String pkType, String accountId, int count, boolean isTBLiveApp) {
        PKFavorCartRequest request = new PKFavorCartRequest();
        request.pkId = pkId;
        request.pkType = pkType;
        request.accountId = accountId;
        request.count = count;
        request.appType = isTBLiveApp ? "tblive" : "taobao";
        startRequest(TextUtils.equals("2", pkType) ? 1 : 2, request, PKFavorCartResponse.class);
    }

    /**
     * Reads the PK's result file from its address; the listener gets it as the answer's data
     * (type 3), or an error when the file cannot be read.
     */
    public void queryPKResult(final String loadUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] body = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(loadUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        body = out.toByteArray();
                    }
                } catch (Exception e) {
                    body = null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final NetResponse response = new NetResponse();
                response.setBytedata(body);
                response.setRetCode(body != null ? "SUCCESS" : "FAIL");
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        INetworkListener listener = mIRemoteListener;
                        if (mIsDestroyed || listener == null) {
                            return;
                        }
                        if (response.getBytedata() != null) {
                            listener.onSuccess(3, response, null, PKInfoBusiness.this);
                        } else {
                            listener.onError(3, response, PKInfoBusiness.this);
                        }
                    }
                });
            }
        }, "live-pk-result").start();
    }
}
