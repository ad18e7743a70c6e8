/*
 * Sends expression-roaming property requests to the server through the CascProtocolService
 * registered in GlobalContainer. Each public static method checks the account identifier, then
 * builds a JSON body with appid 1, devtype 82, a method of get, set or del, and a param array of
 * property entries. It then passes that body to cascRequest together with the fixed arguments
 * "userproperty" and "cntaobao". Replies go unchanged to the caller's IWxCallback, with onSuccess
 * receiving the raw response string. The methods share no state except the log tag, so they have
 * no required call order.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.log.WxLog;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.SysUtil;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 CascProtocolService 读写表情漫游属性
 */
public class RoamRemoteDataSource {
    /**
     * This log tag is shared by every method here, for both WxLog and MessageLog output.
     */
    private static String TAG = "RoamRemoteDataSource";

    /**
     * The constructor is private, so the only instance is the one Holder creates.
     */
    private RoamRemoteDataSource() {

    }

    /**
     * Returns Holder.sInstance. The instance is built when Holder is first initialized, which this
     * call triggers at the latest, not when this class loads.
     */
    public static RoamRemoteDataSource getInstance() {
        return RoamRemoteDataSource.Holder.sInstance;
    }

    /**
     * 设置单个表情漫游数据的属性值
     *
     * @param identifier    tnick
     * @param property      属性标识
     * @param data          属性
     * @param master        是否为主设备
     * @param timestamp
     * @param cloudPort
     * @param result        回调
     */
    public static void setRoamExpressionDir(final String identifier, String property, String data, boolean master, long timestamp, int cloudPort, final IWxCallback result) {
        // A null identifier is treated as a programming error. Debug builds fail fast with
        // IllegalArgumentException. Release builds report error code 6 to result, when result is
        // given, and return without sending anything.
        if (identifier == null) {
            if (SysUtil.isDebug()) {
                throw new IllegalArgumentException("identifier " +
                        " is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier " + " is null.");
                }
                return;
            }
        }
        // For one property the body looks like
        // {"appid":1,"devtype":82,"method":"set","param":[{"property":p,"timestamp":t,"charset":"utf-8","data":d,"master":m}]};
        // for example, property "x" at timestamp 1000 with master true yields a single-entry param
        // array.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", 1);
            jsonObject.put("devtype", 82);
            jsonObject.put("method", "set");

            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("property", property);
            jsonObject1.put("timestamp", timestamp);
            // charset tells the server to read data as UTF-8 text; data itself is put in as the
            // given string.
            jsonObject1.put("charset", "utf-8");
            jsonObject1.put("data", data);
            jsonObject1.put("master", master);
            jsonArray.put(jsonObject1);
            jsonObject.put("param", jsonArray);
        } catch (JSONException jsonExce) {
            WxLog.e(TAG, "JSONException in getRoamExpression():" + jsonExce.getMessage());
        }
        // The anonymous wrapper passes the success text, or the error code and info, to result
        // without change. When result is null the request is still sent and its outcome is
        // dropped.
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(identifier, "userproperty", "cntaobao", jsonObject.toString(), new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String msg) {
                if (result != null) {
                    result.onSuccess(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (result != null) {
                    result.onError(errorCode, errorInfo);
                }
            }
        });
        // This log line runs right after cascRequest returns, whatever the outcome. It records
        // only that the API was called.
        MessageLog.e(TAG, ".api " + "setRoamExpressionDir");
    }


    /**
     * 获取漫游数据属性值
     *
     * @param tnick
     * @param property      属性标识
     * @param master        是否为主设备
     * @param timestamp     UNIX时间戳
     * @param cloudPort
     * @param result
     */
    public static void getRoamExpression(final String tnick, String property, boolean master, long timestamp, int cloudPort, final IWxCallback result) {

        // This is the same null handling as setRoamExpressionDir: an exception in debug builds, or
        // code 6 and no request in release builds.
        if (tnick == null) {
            if (SysUtil.isDebug()) {
                throw new IllegalArgumentException("identifier " +
                        " is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier " + " is null.");
                }
                return;
            }
        }

        // The envelope matches a set request, but the method is "get" and the entry has no data
        // key, since only the property name, timestamp and master flag are sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", 1);
            jsonObject.put("devtype", 82);
            jsonObject.put("method", "get");
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("property", property);
            jsonObject1.put("timestamp", timestamp);
            jsonObject1.put("charset", "utf-8");
            jsonObject1.put("master", master);
            jsonArray.put(jsonObject1);
            jsonObject.put("param", jsonArray);
        } catch (JSONException jsonExce) {
            WxLog.e(TAG, "JSONException in getRoamExpression():" + jsonExce.getMessage());
        }
        // The server's reply reaches result.onSuccess as the raw string, with no parsing done
        // here.
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(tnick, "userproperty", "cntaobao", jsonObject.toString(), new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String msg) {
                if (result != null) {
                    result.onSuccess(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (result != null) {
                    result.onError(errorCode, errorInfo);
                }
            }
        });
        MessageLog.e(TAG, ".api " + "getRoamExpression");
    }

    /**
     * 用于set多个属性.
     *
     * @param tnick
     * @param propertyList
     * @param dataList
     * @param masterList
     * @param timestampList
     * @param cloudPort
     * @param result
     */
    public static void setRoamExpressionList(final String tnick, List<String> propertyList, List<String> dataList, List<Boolean> masterList, List<Long> timestampList, int cloudPort, final IWxCallback result) {
        // A null tnick is rejected the same way as in the single-property methods, before any list
        // is touched.
        if (tnick == null) {
            if (SysUtil.isDebug()) {
                throw new IllegalArgumentException("identifier " +
                        "is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier " + "is null.");
                }
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", 1);
            jsonObject.put("devtype", 82);
            jsonObject.put("method", "set");

            JSONArray jsonArray = new JSONArray();
            // Builds one param entry per index of dataList and takes the same index from
            // propertyList, timestampList and masterList. Those three lists must be at least as
            // long as dataList, or get throws IndexOutOfBoundsException, which the JSONException
            // handler does not catch. For example, two data strings with two properties,
            // timestamps and flags produce a two-entry param array. An empty dataList sends an
            // empty param array.
            for (int i = 0; i < dataList.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("property", propertyList.get(i));
                jsonObject1.put("timestamp", timestampList.get(i));
                jsonObject1.put("charset", "utf-8");
                jsonObject1.put("data", dataList.get(i));
                jsonObject1.put("master", masterList.get(i));
                jsonArray.put(jsonObject1);
            }

            jsonObject.put("param", jsonArray);
        } catch (JSONException jsonExce) {
            WxLog.e(TAG, "JSONException in getRoamExpression():" + jsonExce.getMessage());
        }

        // All entries travel in one request, so one reply or error covers the whole batch rather
        // than each property.
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(tnick, "userproperty", "cntaobao", jsonObject.toString(), new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String msg) {
                if (result != null) {
                    result.onSuccess(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (result != null) {
                    result.onError(errorCode, errorInfo);
                }
            }
        });
        MessageLog.e(TAG, ".api " + "setRoamExpressionList");
    }


    /**
     * 设置表情漫游的单个属性值
     *
     * @param tnick
     * @param property
     * @param data
     * @param master
     * @param timestamp
     * @param cloudPort
     * @param result
     */
    public static void setRoamExpression(final String tnick, String property, String data, boolean master, long timestamp, int cloudPort, final IWxCallback result) {
        // Same null handling as the other methods, though the exception and error text here carry
        // a single space.
        if (tnick == null) {
            if (SysUtil.isDebug()) {
                throw new IllegalArgumentException("identifier is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier is null.");
                }
                return;
            }
        }

        // Builds the same request body as setRoamExpressionDir; the two methods differ only in
        // their log text.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", 1);
            jsonObject.put("devtype", 82);
            jsonObject.put("method", "set");
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("property", property);
            jsonObject1.put("timestamp", timestamp);
            jsonObject1.put("charset", "utf-8");
            jsonObject1.put("data", data);
            jsonObject1.put("master", master);
            jsonArray.put(jsonObject1);
            jsonObject.put("param", jsonArray);
        } catch (JSONException jsonExce) {
            WxLog.e(TAG, "JSONException in getRoamExpression():" + jsonExce.getMessage());
        }
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(tnick, "userproperty", "cntaobao", jsonObject.toString(), new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String msg) {
                if (result != null) {
                    result.onSuccess(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (result != null) {
                    result.onError(errorCode, errorInfo);
                }
            }
        });

        MessageLog.e(TAG, ".api " + "setRoamExpression");
    }

    /**
     * 删除属性值
     *
     * @param tnick
     * @param property
     * @param master
     * @param timeStamp
     * @param cloudPort
     * @param result
     */
    public static void delRoamExpression(final String tnick, String property, boolean master, long timeStamp, int cloudPort, final IWxCallback result) {
        if (tnick == null) {
            if (SysUtil.isDebug()) {
                throw new IllegalArgumentException("identifier is null.");
            } else {
                if (result != null) {
                    result.onError(6, "identifier is null.");
                }
                return;
            }
        }

        // A delete uses the same envelope as set, with method "del".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appid", 1);
            jsonObject.put("devtype", 82);

            jsonObject.put("method", "del");
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("property", property);
            jsonObject1.put("timestamp", timeStamp);
            jsonObject1.put("charset", "utf-8");
            // data is sent as an empty string, so a delete entry carries the same keys as a set
            // entry.
            jsonObject1.put("data", "");
            jsonObject1.put("master", master);
            jsonArray.put(jsonObject1);
            jsonObject.put("param", jsonArray);
        } catch (JSONException jsonExce) {
            WxLog.e(TAG, "JSONException in getRoamExpression():" + jsonExce.getMessage());
        }

        // The result is forwarded exactly as in the set and get methods.
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(tnick, "userproperty", "cntaobao", jsonObject.toString(), new RequestCallbackWrapper<String>() {
            @Override
            public void onSuccess(String msg) {
                if (result != null) {
                    result.onSuccess(msg);
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                if (result != null) {
                    result.onError(errorCode, errorInfo);
                }
            }
        });
        // Like the others, this logs only the API name after the request is handed off.
        MessageLog.e(TAG, ".api " + "delRoamExpression");
    }

    /**
     * An initialization-on-demand holder. The JVM initializes Holder, and with it sInstance, once
     * and thread-safely, on its first use.
     */
    public static class Holder {
        public static RoamRemoteDataSource sInstance = new RoamRemoteDataSource();

        private Holder() {}
    }
}
