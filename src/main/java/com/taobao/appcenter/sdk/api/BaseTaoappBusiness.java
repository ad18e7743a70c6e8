/*
 * Base for API calls: it takes a request from an ApiRequestBuilder, adds a shared device and
 * client header and a session id, serializes it with protostuff, and posts it to one fixed URL
 * through TaoAppApiRequestMgr. doRequest sends asynchronously and hands the reply through
 * AsyncDataListenerImp to the registered TaoappBusinessListener, while doRequestSync returns the
 * decoded ApiResponsePacket or null. The session id (ltsid) sits in a static field backed by
 * SharedPreferences; it is saved when a successful reply brings a new value and cleared on an
 * illegal-session reply. The serializer, header and session id are static, so all instances share
 * them.
 */
package com.taobao.appcenter.sdk.api;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.taobao.apirequest.ApiID;
import android.taobao.apirequest.ApiProperty;
import android.taobao.apirequest.ApiResult;
import android.taobao.apirequest.AsyncDataListener;
import android.taobao.apirequest.TaoAppApiRequestMgr;
import android.taobao.deviceid.DeviceIDManager;
import android.taobao.util.PhoneInfo;
import android.text.TextUtils;

import com.dyuproject.protostuff.LinkedBuffer;
import com.dyuproject.protostuff.ProtobufIOUtil;
import com.dyuproject.protostuff.Schema;
import com.taobao.appcenter.sdk.AppCenterSdk;
import com.taobao.appcenter.sdk.app.AppUtils;
import com.taobao.appcenter.sdk.app.Constants;
import com.taobao.appcenter.sdk.app.NetworkReceiver;
import com.taobao.appcenter.sdk.app.SharedPreferencesBridge;
import com.taobao.appcenter.sdk.log.TaoAppLog;
import com.taobao.software.api.ApiErrorCodes;
import com.taobao.software.api.ApiException;
import com.taobao.software.api.builder.ApiRequestBuilder;
import com.taobao.software.api.message.ApiRequestPacket;
import com.taobao.software.api.message.ApiResponsePacket;
import com.taobao.software.api.message.HandShakePacket;
import com.taobao.software.api.message.RequestHeaderPacket;
import com.taobao.software.api.serializer.Serializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseTaoappBusiness
{
    protected static final String TAG = "TaoappBusiness";

    public enum ErrorCode
    {
        Error_IO,
        Error_Server,
        Error_Unknown,
        Error_Invalid_Session
    }

    public enum Server
    {
        Server_BJ,
        Server_HZ
    }

    /**
     * 
     * Listener of task result
     * 
     */
    public interface TaoappBusinessListener
    {
        /**
         * request is success and data has arrived
         * 
         * @param response result data
         */
        void onSuccess(ApiResponsePacket response);

        /**
         * request is fail
         * 
         * @param error error code
         */
        void onError(ErrorCode error);
    }

    /**
     * Serializer that gets a protostuff Schema by instantiating the class itself, so it works only
     * with types that, like APKDigestItem, implement Schema and have an accessible no-argument
     * constructor.
     */
    public static class TaoappProtobufSerializer implements Serializer
    {

        /**
         * Schemas are cached per class and reused; the map is read and written only inside the
         * linkedBuffer lock held by the stream-based serialize and deserialize.
         */
        private Map<Class, Schema> cachedSchemas = new HashMap<Class, Schema>();

        /**
         * A single 128 KB buffer serves every call on this serializer, which is why both stream
         * methods lock on it and clear it first.
         */
        private LinkedBuffer linkedBuffer = LinkedBuffer.allocate(128 * 1024);

        @Override
        public byte[] serialize(Object obj)
        {
            // Returns null instead of throwing when the stream version fails, because that
            // ApiException is caught and logged here.
            byte[] data = null;
            final ByteArrayOutputStream output = new ByteArrayOutputStream();
            try
            {
                serialize(obj, output);
                data = output.toByteArray();
            }
            catch (Exception e)
            {
                TaoAppLog.printStackTrace(e);
            }
            finally
            {
                try
                {
                    output.close();
                }
                catch (IOException e)
                {
                }
            }
            return data;
        }

        @Override
        public <T> T deserialize(Class<T> cls, byte[] data)
        {
            // Unlike the byte-array serialize, failures are not caught here: an ApiException from
            // the stream version reaches the caller.
            final ByteArrayInputStream inStream = new ByteArrayInputStream(data);
            try
            {
                return deserialize(cls, inStream);
            }
            finally
            {
                try
                {
                    inStream.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        @SuppressWarnings("unchecked")
        private Schema getSchema(Class cls)
        {
            Schema schema = cachedSchemas.get(cls);
            if (schema == null)
            {
                // A class that is not itself a Schema cannot describe its own fields, so it is
                // rejected with SYSTEM_ERROR and nothing is cached.
                if (!Schema.class.isAssignableFrom(cls))
                {
                    throw new ApiException(ApiErrorCodes.SYSTEM_ERROR.getValue(), "bad class:"
                        + cls.getCanonicalName());
                }

                try
                {
                    schema = (Schema) cls.newInstance();
                }
                catch (Exception e)
                {
                    throw new ApiException(ApiErrorCodes.SYSTEM_ERROR.getValue(),
                        "instantiate class failed:" + e.getMessage(), e);
                }
                cachedSchemas.put(cls, schema);
            }
            return schema;
        }

        @SuppressWarnings("unchecked")
        @Override
        public int serialize(Object obj, OutputStream outputStream)
        {
            synchronized (linkedBuffer)
            {
                linkedBuffer.clear();
                final Schema schema = getSchema(obj.getClass());
                try
                {
                    // Returns the byte count from ProtobufIOUtil.writeTo; any exception, such as a
                    // schema rejecting a missing required field, is rethrown as an ApiException
                    // with SYSTEM_ERROR.
                    return ProtobufIOUtil.writeTo(outputStream, obj, schema, linkedBuffer);
                }
                catch (Exception e)
                {
                    throw new ApiException(ApiErrorCodes.SYSTEM_ERROR.getValue(),
                        "serialize error:" + e.getMessage(), e);
                }
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T deserialize(Class<T> cls, InputStream inputStream)
        {
            synchronized (linkedBuffer)
            {
                linkedBuffer.clear();
                final Schema schema = getSchema(cls);
                try
                {
                    // A new instance is made per call and filled by merging, so fields missing
                    // from the data keep their constructor defaults.
                    T obj = cls.newInstance();
                    ProtobufIOUtil.mergeFrom(inputStream, obj, schema, linkedBuffer);
                    return obj;
                }
                catch (Exception e)
                {
                    throw new ApiException(ApiErrorCodes.SYSTEM_ERROR.getValue(),
                        "deserialize error:" + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Passes the request manager's callback to the owning business object; only onDataArrive does
     * anything, and when a listener is set it calls exactly one of onSuccess or onError.
     */
    public static class AsyncDataListenerImp implements AsyncDataListener
    {
        private BaseTaoappBusiness mBusiness;

        AsyncDataListenerImp(BaseTaoappBusiness business)
        {
            mBusiness = business;
        }

        @Override
        public void onProgress(String desc, long current, long total)
        {
        }

        @Override
        public void onReportStat(Object obj)
        {
        }

        @Override
        public void onDataArrive(ApiResult res)
        {
            // Starts as Error_Unknown and is narrowed below; a failed transport or an empty body
            // gives Error_IO.
            com.taobao.appcenter.sdk.api.BaseTaoappBusiness.ErrorCode error =
                BaseTaoappBusiness.ErrorCode.Error_Unknown;
            TaoAppLog.Logd("derektest", "result code:" + res.resultCode);
            if (!res.isSuccess() || res.getData() == null)
            {
                error = BaseTaoappBusiness.ErrorCode.Error_IO;
            }
            else
            {
                ApiResponsePacket response = null;
                try
                {
                    response = sSerializer.deserialize(ApiResponsePacket.class, res.getData());
                }
                catch (Exception e)
                {
                    TaoAppLog.printStackTrace(e);
                }
                if (response != null)
                {
                    // Only SUCCESS and ILLEGAL_SESSION go on to read the results; other codes
                    // become Error_Invalid_Session for WAPSESSION_EXPIRED, Error_Server for
                    // SYSTEM_ERROR, and Error_Unknown otherwise.
                    if (response.getErrorCode() != ApiErrorCodes.SUCCESS.getValue()
                        && response.getErrorCode() != ApiErrorCodes.ILLEGAL_SESSION.getValue())
                    {
                        if (response.getErrorCode() == ApiErrorCodes.WAPSESSION_EXPIRED.getValue())
                        {
                            error = BaseTaoappBusiness.ErrorCode.Error_Invalid_Session;
                        }
                        else if (response.getErrorCode() == ApiErrorCodes.SYSTEM_ERROR.getValue())
                        {
                            error = BaseTaoappBusiness.ErrorCode.Error_Server;
                        }
                        else
                        {
                            error = BaseTaoappBusiness.ErrorCode.Error_Unknown;
                        }
                    }
                    else
                    {
                        // An illegal session wipes the stored ltsid so the next request goes out
                        // without one (and with a handshake if enabled), yet this reply's results
                        // are still delivered below.
                        if (response.getErrorCode() == ApiErrorCodes.ILLEGAL_SESSION.getValue())
                        {
                            clearLTSID();
                            TaoAppLog.Logv(TAG, "clean");
                        }
                        if (response.getErrorCode() == ApiErrorCodes.SUCCESS.getValue())
                        {
                            // Saves the reply's ltsid when none is stored, or when the reply has a
                            // non-empty one that differs; writeLTSID itself ignores an empty
                            // value.
                            if (TextUtils.isEmpty(readLTSID())
                                || (!TextUtils.isEmpty(response.getLtsid()) && !readLTSID()
                                    .equals(response.getLtsid())))
                            {
                                writeLTSID(response.getLtsid());
                            }
                        }
                        // A reply with no API results counts as Error_IO even when its code is
                        // SUCCESS.
                        if (response.getApiResultsList() == null
                            || response.getApiResultsList().size() <= 0)
                        {
                            error = BaseTaoappBusiness.ErrorCode.Error_IO;
                        }
                        else
                        {
                            TaoAppLog.Logv(TAG, "success");
                            if (mBusiness.mListener != null)
                            {
                                mBusiness.mListener.onSuccess(response);
                            }
                            TaoAppLog.Logv(TAG, "onSuccess");
                            return;
                        }
                    }
                }
                else
                {
                    error = BaseTaoappBusiness.ErrorCode.Error_IO;
                }
            }
            if (mBusiness.mListener != null)
            {
                mBusiness.mListener.onError(error);
            }
            TaoAppLog.Logv(TAG, "onError");

        }

    }

    public void setTaoappBusinessListener(TaoappBusinessListener listener)
    {
        mListener = listener;
    }

    public void setUrgentMode(boolean urgent)
    {
        mUrgentMode = urgent;
    }

    public void setHandShake(boolean handshake)
    {
        mHandShake = handshake;
    }

    public void setForceCancel(boolean force)
    {
        mForceCancel = force;
    }

    public void setServer(Server server)
    {
        mCurrentServer = server;
    }

    public void disableGZIP()
    {
        mGZIPOpen = false;
    }

    private boolean mForceCancel = false;

    private boolean mUrgentMode;

    private boolean mHandShake;

    /**
     * Handle of the last asynchronous request, used by cancel; each doRequest replaces it, so
     * cancel reaches only the most recent one.
     */
    private ApiID id;

    private TaoappBusinessListener mListener;

    private Server mCurrentServer = Server.Server_BJ;

    private boolean mGZIPOpen = true;

    private static final String ONLINE_URL = "https://api.example/wap/api.do";

    private static final String LTSID_Key = "ltsid";

    /**
     * Cached session id shared by all instances; readLTSID loads it from preferences while it is
     * empty.
     */
    private static String sLTSID;

    /**
     * Built once on first use and then reused; only its network field is refreshed on each
     * request.
     */
    private static RequestHeaderPacket sRequestHeaderPacket;

    /**
     * One serializer shared by every request and response, so its buffer lock makes encoding and
     * decoding take turns across threads.
     */
    protected static Serializer sSerializer = new TaoappProtobufSerializer();

    protected void doRequest(final ApiRequestBuilder builder)
    {
        // addHeader builds and encodes the whole request body before any connection is opened.
        ApiProperty property = addHeader(builder);

        String url = ONLINE_URL;
        id =
            TaoAppApiRequestMgr.getInstance().asyncConnect(url,
                new AsyncDataListenerImp(BaseTaoappBusiness.this), property, true);
    }

    protected ApiResponsePacket doRequestSync(final ApiRequestBuilder builder)
    {
        ApiProperty property = addHeader(builder);

        String url = ONLINE_URL;
        ApiResult res = TaoAppApiRequestMgr.getInstance().syncConnect(url, property);
        ApiResponsePacket response = null;
        // Returns null for a failed transport, an empty body or data that cannot be decoded,
        // without telling them apart; server error codes are not checked here.
        if (res.isSuccess() && res.getData() != null)
        {
            try
            {
                response = sSerializer.deserialize(ApiResponsePacket.class, res.getData());
            }
            catch (Exception e)
            {
                TaoAppLog.printStackTrace(e);
            }
        }

        return response;
    }

    public void cancel()
    {
        // Does nothing before the first doRequest, since id is still null.
        if (id != null)
        {
            TaoAppApiRequestMgr.getInstance().cancelConnect(id, true);
        }
    }

    private ApiProperty addHeader(final ApiRequestBuilder builder)
    {
        final ApiRequestPacket request = builder.toPacket(sSerializer);

        String ltsid = readLTSID();
        TaoAppLog.Logv(TAG, "LTSID:" + (TextUtils.isEmpty(ltsid) ? "none" : "set"));
        // A request carries either the stored ltsid or, when there is none and handshake is on, a
        // handshake packet describing the device; with neither it goes out with no session data.
        if (!TextUtils.isEmpty(ltsid))
        {
            request.setLtsid(ltsid);
        }
        else
        {
            if (mHandShake)
            {
                HandShakePacket handShakePacket = new HandShakePacket();
                handShakePacket.setDensity("" + Constants.getScreenDensity());
                handShakePacket.setImei(PhoneInfo.getImei(AppCenterSdk.getContext()));
                handShakePacket.setImei(PhoneInfo.getImsi(AppCenterSdk.getContext()));
                handShakePacket.setMac(PhoneInfo.getLocalMacAddress(AppCenterSdk.getContext()));
                handShakePacket.setSerialNo(PhoneInfo.getSerialNum());
                handShakePacket.setScreenWidth(Constants.getScreenWidth());
                handShakePacket.setScreenHeight(Constants.getScreenHeight());
                request.setHandshake(handShakePacket);
            }
        }

        // The class lock guards the lazy build of the shared header and the network update, so two
        // requests cannot build or change it at the same time.
        synchronized (BaseTaoappBusiness.class)
        {
            if (sRequestHeaderPacket == null)
            {
                sRequestHeaderPacket = new RequestHeaderPacket();
                sRequestHeaderPacket.setClientVer(Constants.getVersionCode());
                sRequestHeaderPacket.setAppKey(Constants.getAppKey());
                sRequestHeaderPacket.setDeviceId(DeviceIDManager.getInstance().getLocalDeviceID(
                    AppCenterSdk.getContext(), Constants.getAppKey()));
                sRequestHeaderPacket.setFirmware(Build.VERSION.RELEASE);
                sRequestHeaderPacket.setModel(Build.MODEL);
                sRequestHeaderPacket.setProducer(Build.MANUFACTURER);
                sRequestHeaderPacket.setTtid(Constants.getTTID());
                sRequestHeaderPacket.setUdid(PhoneInfo.getAndroidId(AppCenterSdk.getContext()));
                sRequestHeaderPacket.setOsType("android");
                sRequestHeaderPacket.setOsVer(Build.VERSION.SDK_INT + "");
                sRequestHeaderPacket.setFirstActivatedAt(Constants.getStartupTime());
                // Failures looking up this app's own package info are ignored, and the install
                // time fields are then left unset.
                PackageInfo pi = null;
                try
                {
                    pi =
                        AppCenterSdk.getContext()
                            .getPackageManager()
                            .getPackageInfo(AppCenterSdk.getContext().getPackageName(), 0);
                }
                catch (final Exception e)
                {

                }
                catch (Throwable e)
                {

                }
                if (pi != null)
                {
                    sRequestHeaderPacket.setFirstInstalledAt(AppUtils.getFirstInstallTime(pi));
                    sRequestHeaderPacket.setLastInstalledAt(AppUtils.getLastUpdateTime(pi));
                }
            }
            sRequestHeaderPacket.setNetwork(NetworkReceiver.sNetworkStatus);
            request.setHeader(sRequestHeaderPacket);
        }

        ApiProperty property = new ApiProperty();

        // Urgent mode uses one retry and a 10000 ms timeout; otherwise the request manager's
        // defaults apply.
        if (mUrgentMode)
        {
            property.setRetryTimes(1);
            property.setTimeoutMillis(10000);
        }

        // GZIP
        if (mGZIPOpen)
        {
            property.supportGZIP();
        }

        // Serialized only after the header and session fields are set, so they are part of the
        // posted bytes, which are sent as a POST with Content-Type binary.
        final byte[] data = sSerializer.serialize(request);

        property.setPost(true);
        TaoAppLog.Logv(TAG, "request content-length:" + data.length);
        property.setPostData(data);
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Content-Type", "binary");
        property.setConnectionHeader(header);

        return property;
    }

    /**
     * Goes to SharedPreferences only while the cached value is empty, so after clearLTSID the next
     * call reads storage again and finds nothing there.
     */
    private static synchronized String readLTSID()
    {
        if (TextUtils.isEmpty(sLTSID))
        {
            sLTSID =
                AppCenterSdk.getContext()
                    .getSharedPreferences("basetaoappbusiness_ltsid_key", 0).getString(LTSID_Key, null);
        }

        return sLTSID;
    }

    /**
     * Writes only a non-empty value that differs from the current one, updating both the static
     * cache and the preferences file.
     */
    private static void writeLTSID(String ltsid)
    {
        if (!TextUtils.isEmpty(ltsid))
        {
            if (TextUtils.isEmpty(readLTSID()) || !ltsid.equals(readLTSID()))
            {
                sLTSID = ltsid;

                SharedPreferences settings = AppCenterSdk.getContext().getSharedPreferences("basetaoappbusiness_ltsid_key", 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(LTSID_Key, ltsid);
                SharedPreferencesBridge.commit(editor);
            }
        }
    }

    /**
     * Clears both the cache and the stored key, so readLTSID returns null until a later successful
     * reply brings a new id.
     */
    private static void clearLTSID()
    {
        sLTSID = null;
        SharedPreferences settings = AppCenterSdk.getContext().getSharedPreferences("basetaoappbusiness_ltsid_key", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(LTSID_Key);
        SharedPreferencesBridge.commit(editor);
    }
}
