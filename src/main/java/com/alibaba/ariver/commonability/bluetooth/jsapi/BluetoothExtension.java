/*
 * Carries classic Bluetooth calls from a mini-app (discovery, sockets, pairing) to a
 * BluetoothService. The discovery and device-list calls hand the whole call to the BLE parent when
 * enableBT is false or includeClassic is not set. Socket and pairing calls answer FORBIDDEN_ERROR
 * or INVALID_PARAM at once on a failed gate or bad input. Otherwise each call builds a Workflow
 * whose units check the BLE service and BLE state before a last unit calls the service and answers
 * the callback, either directly or from a listener. openBluetoothAdapter lazily creates the shared
 * service and registers mCallback, which turns service events into render events on the active
 * page. closeBluetoothAdapter and onFinalized destroy the service.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothService;
import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothServiceImpl;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEServiceUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.BLEStateUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.SimpleWorkflowUnit;
import com.alibaba.ariver.commonability.bluetooth.workflow.Workflow;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.List;

@Keep
public class BluetoothExtension extends BLEBridgeExtension {
    /**
     * Each method of the outer class reads this field first. When it holds an IpChange, the call
     * goes to ipc$dispatch with a descriptor string and a boxed argument array that starts with
     * this. The dispatcher's result is returned where the method has one, and the method's own
     * body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "CommonAbility#BluetoothExtension";

    /**
     * Null until openBluetoothAdapter runs with enableBT true, then reused while non-null. The
     * classic-mode work units call it without a null check, while isDiscovering,
     * closeBluetoothAdapter and onFinalized check for null first.
     */
    public BluetoothService mBluetoothService;

    /**
     * A single listener, registered on the service in openBluetoothAdapter. Each handler builds a
     * params object and wraps it as {"data": params}. It then returns without sending if there is
     * no app or no active page, so events arriving at such a time are dropped. Otherwise it logs
     * monitor event 1010451, tagged with a scene and the app id, and pushes the wrapped object to
     * the active page's render under an event name.
     */
    private BluetoothSocketCallback mCallback = new BluetoothSocketCallback() {
        // Guards the five handlers of this anonymous callback in the same way the outer $ipChange
        // guards the outer methods.
        public static transient volatile IpChange $ipChange;

        /**
         * 当 SPP 出错的时候会将信息提示给上层
         */
        @Override
        public void onError(String socketId, Response.Message message) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onError.(Ljava/lang/String;Lcom/alibaba/ariver/commonability/bluetooth/bt/Response$Message;)V", new Object[]{this, socketId, message});
                return;
            }

            // onError puts message.code under reason and message.message under message.
            // onSocketStateChanged pairs them the other way round: reason carries the text and
            // status carries the code.
            JSONObject params = new JSONObject();
            params.put(Key.REASON, message.code);
            params.put(Key.MESSAGE, message.message);
            params.put(Key.SOCKET_ID, socketId);

            JSONObject response = new JSONObject();
            response.put("data", params);

            if (getApp() == null || getApp().getActivePage() == null) {
                return;
            }

            Monitor.event("1010451")
                    .append("response_param", params)
                    .append("scene", "onError")
                    .bindApp(getApp().getAppId())
                    .send();

            // Only the active page's render receives BluetoothSocketError; the null last argument
            // is passed as is.
            EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_ERROR, response, null);
        }

        /**
         * 当 SPP 连接状态发生改变的时候会将信息提示给上层
         *
         * @param open   是否已打开连接
         * @param socket socket信息
         */
        @Override
        public void onSocketStateChanged(String socketId, boolean open, Response.Message socket) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onSocketStateChanged.(Ljava/lang/String;ZLcom/alibaba/ariver/commonability/bluetooth/bt/Response$Message;)V", new Object[]{this, socketId, new Boolean(open), socket});
                return;
            }

            JSONObject params = new JSONObject();
            params.put(Key.SOCKET_ID, socketId);
            // Reason and status are added only for a close that comes with a message. An open
            // event, or a close with a null socket, carries just the id, e.g.
            // {"data":{"socketId":"s1"}}.
            if (!open && socket != null) {
                params.put(Key.REASON, socket.message);
                params.put(Key.STATUS, socket.code);
            }

            JSONObject response = new JSONObject();
            response.put("data", params);

            if (getApp() == null || getApp().getActivePage() == null) {
                return;
            }
            // The same name serves as the monitor scene and the render event: BluetoothSocketOpen
            // when open is true, BluetoothSocketClose otherwise.
            String sendEventName = open ? Key.SOCKET_OPEN : Key.SOCKET_CLOSE;

            Monitor.event("1010451")
                    .append("response_param", params)
                    .append("scene", sendEventName)
                    .bindApp(getApp().getAppId())
                    .send();
            EngineUtils.sendToRender(getApp().getActivePage().getRender(), sendEventName, response, null);
        }

        /**
         * 监听蓝牙 SOCKET_STREAM
         */
        @Override
        public void onListening(String socketId) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onListening.(Ljava/lang/String;)V", new Object[]{this, socketId});
                return;
            }

            // The listening event carries only the socket id; it is sent as
            // BluetoothSocketListening.
            JSONObject params = new JSONObject();
            params.put(Key.SOCKET_ID, socketId);

            JSONObject response = new JSONObject();
            response.put("data", params);

            if (getApp() == null || getApp().getActivePage() == null) {
                return;
            }
            Monitor.event("1010451")
                    .append("response_param", params)
                    .append("scene", "onListening")
                    .bindApp(getApp().getAppId())
                    .send();
            EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_LISTENING, response, null);
        }

        /**
         * 当从蓝牙远程设备收到消息的时候，会主动将消息以事件的形式传递给上层
         *
         * @param data 传递的数据 HEX
         */
        @Override
        public void onMessage(String socketId, byte[] data) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onMessage.(Ljava/lang/String;[B)V", new Object[]{this, socketId, data});
                return;
            }

            JSONObject params = new JSONObject();
            params.put(Key.SOCKET_ID, socketId);
            // The received bytes go through BluetoothHelper.bytesToHexString, so the page gets a
            // string at data.data rather than raw bytes.
            params.put(Key.DATA, BluetoothHelper.bytesToHexString(data));

            JSONObject response = new JSONObject();
            response.put("data", params);

            if (getApp() == null || getApp().getActivePage() == null) {
                return;
            }
            // Unlike the other handlers, the monitor here records only the socket id as
            // response_param, not the payload.
            Monitor.event("1010451")
                    .append("response_param", socketId)
                    .append("scene", "onMessage")
                    .bindApp(getApp().getAppId())
                    .send();
            EngineUtils.sendToRender(getApp().getActivePage().getRender(), Key.SOCKET_MESSAGE, response, null);
        }

        /**
         * 当设备扫描到蓝牙设备的时候，会主动将消息以事件的形式传递给上层
         */
        @Override
        public void onDeviceFound(Collection<BluetoothDeviceMirror> devices) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("onDeviceFound.(Ljava/util/Collection;)V", new Object[]{this, devices});
                return;
            }

            JSONObject data = new JSONObject();
            // fastjson's JSON.toJSON converts the collection, so the page sees the properties that
            // BluetoothDeviceMirror exposes to fastjson, nested as data.devices.
            data.put(Key.DEVICES, JSON.toJSON(devices));

            JSONObject params = new JSONObject();
            params.put("data", data);

            if (getApp() == null || getApp().getActivePage() == null) {
                return;
            }
            Monitor.event("1010451")
                    .append("scene", "onDeviceFound")
                    .bindApp(getApp().getAppId())
                    .send();
            // The event name is the literal bluetoothDeviceFound rather than a Key constant, and
            // the monitor event carries only the scene and app id.
            EngineUtils.sendToRender(getApp().getActivePage().getRender(), "bluetoothDeviceFound", params, null);
        }
    };

    /**
     * 开始搜寻附近的蓝牙设备
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void startBluetoothDevicesDiscovery(@BindingCallback final BridgeCallback callback,
                                               @BindingParam("includeClassic") boolean includeClassic,
                                               @BindingParam("services") String services,
                                               @BindingParam("allowDuplicatesKey") final boolean allowDuplicatesKey,
                                               @BindingParam("interval") final int interval,
                                               @BindingApiContext ApiContext apiContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("startBluetoothDevicesDiscovery.(Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;ZLjava/lang/String;ZILcom/alibaba/ariver/engine/api/bridge/model/ApiContext;)V", new Object[]{this, callback, new Boolean(includeClassic), services, new Boolean(allowDuplicatesKey), new Integer(interval), apiContext});
            return;
        }

        // Classic handling needs both the enableBT gate and includeClassic. If either is false,
        // the BLE parent handles the call with every original argument, e.g. includeClassic=false
        // always means plain BLE discovery.
        if (!enableBT() || !includeClassic) {
            super.startBluetoothDevicesDiscovery(callback, includeClassic, services, allowDuplicatesKey, interval, apiContext);
            return;
        }

        // Units are added in order: service check, state check, then the discovery call. onTrigger
        // starts the chain. The last unit passes allowDuplicatesKey and interval to the service
        // and answers with its Response converted to JSON.
        Workflow.create(callback)
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 开始寻找设备
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        callback.sendJSONResponse(mBluetoothService.startBluetoothDevicesDiscovery(allowDuplicatesKey, interval).toJSONObject());
                    }
                })
                .onTrigger();
    }

    /**
     * 停止搜索蓝牙设备
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopBluetoothDevicesDiscovery(@BindingParam("includeClassic") boolean includeClassic, @BindingCallback final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("stopBluetoothDevicesDiscovery.(ZLcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, new Boolean(includeClassic), callback});
            return;
        }

        // Same split as the start call: classic stop only when enableBT and includeClassic are
        // both true, otherwise the parent stops BLE discovery.
        if (!enableBT() || !includeClassic) {
            super.stopBluetoothDevicesDiscovery(includeClassic, callback);
            return;
        }

        Workflow.create(callback)
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 停止寻找设备
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The answer is only the service's stop Response as JSON; no device list
                        // comes back here.
                        callback.sendJSONResponse(mBluetoothService.stopBluetoothDevicesDiscovery().toJSONObject());

                    }
                })
                .onTrigger();
    }

    /**
     * 获取所有的设备
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getBluetoothDevices(@BindingParam("includeClassic") boolean includeClassic, @BindingCallback final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getBluetoothDevices.(ZLcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, new Boolean(includeClassic), callback});
            return;
        }
        if (!enableBT() || !includeClassic) {
            super.getBluetoothDevices(includeClassic, callback);
            return;
        }

        // Built like the discovery chain, but the last unit reads the service's found-device
        // collection instead of starting anything.
        Workflow.create(callback)
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 连接工作流
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // When the service returns null, the object the workflow handed to this
                        // unit is sent back without a devices key. Otherwise devices holds the
                        // collection converted by JSON.toJSON.
                        Collection<BluetoothDeviceMirror> devices = mBluetoothService.getBluetoothDevices();
                        if (devices != null) {
                            param.put(Key.DEVICES, JSON.toJSON(devices));
                        }
                        callback.sendJSONResponse(param);
                    }
                })
                .onTrigger();
    }

    /**
     * BT: 创建蓝牙 Socket
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void createBluetoothSocket(@BindingApiContext ApiContext apiContext,
                                      @BindingRequest JSONObject param,
                                      @BindingCallback final BridgeCallback callback,
                                      @BindingParam(value = Key.TYPE, stringDefault = "rfcomm") String type,
                                      @BindingParam(Key.SOCKET_ID) final String socketId,
                                      @BindingParam(Key.DEVICE_ID) final String deviceId,
                                      @BindingParam(value = {Key.PORT, Key.CHANNEL}, intDefault = -1) final int port,
                                      @BindingParam(Key.AUTH) boolean auth,
                                      @BindingParam(Key.ENCRYPT) boolean encrypt,
                                      @BindingParam(Key.UUID) String uuid) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createBluetoothSocket.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IZZLjava/lang/String;)V", new Object[]{this, apiContext, param, callback, type, socketId, deviceId, new Integer(port), new Boolean(auth), new Boolean(encrypt), uuid});
            return;
        }
        // Unlike the discovery calls, there is no parent fallback here. When BT is disabled, the
        // method answers FORBIDDEN_ERROR at once.
        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // type is bound with default rfcomm. deviceId must pass
        // BluetoothAdapter.checkBluetoothAddress, which expects six colon-separated uppercase hex
        // pairs: 00:11:22:AA:BB:CC passes, while a lowercase or null id gives INVALID_PARAM.
        // socketId is not checked here.
        if (TextUtils.isEmpty(type) || !BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // The socket settings are fixed here, before the workflow starts, and the last unit
        // captures them. The port or channel comes from either the port or the channel key, with
        // -1 when the binding supplies neither.
        final SocketParam socketParam = SocketParam.Builder.create()
                .setType(type)
                .setAuth(auth)
                .setPortOrChannel(port)
                .setUUID(uuid)
                .setEncrypt(encrypt)
                .build();
        // analyse receives the app id, the raw request and the API name. The socket and pairing
        // calls add it, while the discovery calls above do not.
        Workflow.create(callback)
                // 出入信息
                .analyse(apiContext.getAppId(), param, "createBluetoothSocket")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 消息工作流程
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The bridge is answered with the Response that createBluetoothSocket
                        // returns. Later open, close, error and message events from the service
                        // reach the page through mCallback, not through this callback.
                        Response response = mBluetoothService.createBluetoothSocket(deviceId, socketId, socketParam);
                        callback.sendJSONResponse(response.toJSONObject());
                    }
                })
                .onTrigger();
    }

    /**
     * BT: 发送蓝牙 Socket 的消息内容
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void writeBluetoothSocketValue(@BindingApiContext ApiContext apiContext,
                                          @BindingRequest JSONObject param,
                                          @BindingCallback final BridgeCallback callback,
                                          @BindingParam(Key.DATA) final byte[] data,
                                          @BindingParam(Key.SOCKET_ID) final String socketId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("writeBluetoothSocketValue.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;[BLjava/lang/String;)V", new Object[]{this, apiContext, param, callback, data, socketId});
            return;
        }

        // The feature gate comes before the parameter check, so an app with classic mode off gets
        // FORBIDDEN_ERROR even when it also sends bad input.
        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // An empty array is rejected like a missing one, and so is an empty socketId; a one-byte
        // payload with any non-empty id passes on to the service.
        if (null == data || data.length == 0 || TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Runs on the IO executor, like close, pairing and pair listing; create, connect and the
        // discovery calls are bound to the UI executor.
        Workflow.create(callback)
                // 关键性的埋点
                .analyse(apiContext.getAppId(), param, "writeBluetoothSocketValue")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 消息工作流程
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The answer comes from OnSendMessageListener when the service reports the
                        // send, so the bridge call stays open until then. The success flag is not
                        // read here; the caller learns the outcome only from resp converted to
                        // JSON. The listener answers through this unit's callback parameter.
                        mBluetoothService.write(socketId, data, new OnSendMessageListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onSendMessage(String socketId, boolean success, Response resp) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && (ipChange instanceof IpChange)) {
                                    ipChange.ipc$dispatch("onSendMessage.(Ljava/lang/String;ZLcom/alibaba/ariver/commonability/bluetooth/bt/Response;)V", new Object[]{this, socketId, new Boolean(success), resp});
                                    return;
                                }

                                callback.sendJSONResponse(resp.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * BT: 关闭蓝牙 Socket 连接
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void closeBluetoothSocket(@BindingApiContext ApiContext apiContext,
                                     @BindingRequest JSONObject param,
                                     @BindingCallback final BridgeCallback callback,
                                     @BindingParam(Key.SOCKET_ID) final String socketId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("closeBluetoothSocket.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;Ljava/lang/String;)V", new Object[]{this, apiContext, param, callback, socketId});
            return;
        }

        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // Only emptiness is checked. Whether socketId names a socket the service knows is left to
        // the Response it returns.
        if (TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                // 关键性的埋点
                .analyse(apiContext.getAppId(), param, "closeBluetoothSocket")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 消息工作流程
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // Answers with whatever closeBluetoothSocket returns; a close reported
                        // later by the service also reaches the page as a BluetoothSocketClose
                        // event through mCallback.
                        callback.sendJSONResponse(mBluetoothService.closeBluetoothSocket(socketId).toJSONObject());
                    }
                })
                .onTrigger();
    }

    /**
     * BT: 连接蓝牙 Socket
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void connectBluetoothSocket(@BindingApiContext ApiContext apiContext,
                                       @BindingRequest JSONObject param,
                                       @BindingCallback final BridgeCallback callback,
                                       @BindingParam(Key.SOCKET_ID) final String socketId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("connectBluetoothSocket.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;Ljava/lang/String;)V", new Object[]{this, apiContext, param, callback, socketId});
            return;
        }

        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        if (TextUtils.isEmpty(socketId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Same gate, parameter check and unit order as closeBluetoothSocket; only the last unit
        // differs.
        Workflow.create(callback)
                // 关键性的埋点
                .analyse(apiContext.getAppId(), param, "connectBluetoothSocket")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 连接工作流
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The answer is the Response from connect; a later open or close reported
                        // by the service reaches the page as a separate render event.
                        callback.sendJSONResponse(mBluetoothService.connect(socketId).toJSONObject());
                    }
                })
                .onTrigger();
    }


    /**
     * 是否打开 BT 能力
     */
    private boolean enableBT() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("enableBT.()Z", new Object[]{this});
        }

        // With no app there is no app id to look up, so classic mode is off. Overriding calls then
        // fall back to the parent, and the others answer FORBIDDEN_ERROR.
        if (getApp() == null) {
            return false;
        } else {
            // The config key ta_bluetooth_support decides per app id. When it is unset, the
            // default is true only for the single app id compared here and false for every other
            // app. The value is read on each call, so each method sees the config in force at that
            // moment.
            boolean targetApp = TextUtils.equals(getApp().getAppId(), "YOUR_APP_ID");
            return ConfigService.getBoolean(getApp().getAppId(), "ta_bluetooth_support", targetApp);
        }
    }

    /**
     * 用户需要获取在所有已经和小程序建立连接的设备信息。
     */
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getConnectedBluetoothDevices(@BindingParam("includeClassic") boolean includeClassic, @BindingCallback final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getConnectedBluetoothDevices.(ZLcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, new Boolean(includeClassic), callback});
            return;
        }

        // Falls back to the parent exactly when the other device-list calls do.
        if (!enableBT() || !includeClassic) {
            super.getConnectedBluetoothDevices(includeClassic, callback);
            return;
        }
        Workflow.create(callback)
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 连接工作流
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // Reads the service's connected devices rather than the found ones; a null
                        // list leaves the object without a devices key.
                        List<BluetoothDeviceMirror> devices = mBluetoothService.getConnectedDevices();
                        if (devices != null) {
                            param.put(Key.DEVICES, JSON.toJSON(devices));
                        }
                        callback.sendJSONResponse(param);
                    }
                })
                .onTrigger();
    }

    /**
     * BT: Pair from device
     *
     * @param context  环境上下文
     * @param param    参数
     * @param deviceId 设备Id
     * @param pin      连接 pin code
     * @param callback 返回接口
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void makeBluetoothPair(@BindingApiContext ApiContext context,
                                  @BindingRequest JSONObject param,
                                  @BindingParam(Key.DEVICE_ID) final String deviceId,
                                  @BindingParam(Key.PIN) final byte[] pin,
                                  @BindingParam(value = Key.TIMEOUT, intDefault = 20) final int timeout,
                                  @BindingCallback final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("makeBluetoothPair.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;[BILcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, context, param, deviceId, pin, new Integer(timeout), callback});
            return;
        }

        // Pairing uses the same FORBIDDEN_ERROR gate as the socket calls.
        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // Only deviceId is validated. pin goes to the service unchecked, so it may be null or
        // empty, and timeout keeps its bound default of 20 when absent.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        Workflow.create(callback)
                .analyse(context.getAppId(), param, "makeBluetoothPair")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 连接工作流
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // The service gets timeout multiplied by 1000: the default 20 becomes
                        // 20000, and 5 becomes 5000. The bridge is answered from
                        // onBondStateChanged, not when makeBluetoothPair returns.
                        mBluetoothService.makeBluetoothPair(deviceId, pin, timeout * 1000, new OnBondStateListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onBondStateChanged(String deviceId, Response params) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && (ipChange instanceof IpChange)) {
                                    ipChange.ipc$dispatch("onBondStateChanged.(Ljava/lang/String;Lcom/alibaba/ariver/commonability/bluetooth/bt/Response;)V", new Object[]{this, deviceId, params});
                                    return;
                                }

                                // The listener's Response converted to JSON is the whole answer;
                                // the listener's deviceId argument is not added to it.
                                callback.sendJSONResponse(params.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * 取消配对
     *
     * @param context  环境上下文
     * @param param    参数
     * @param deviceId 设备Id
     * @param callback 返回接口
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void cancelBluetoothPair(@BindingApiContext ApiContext context,
                                    @BindingRequest JSONObject param,
                                    @BindingParam(Key.DEVICE_ID) final String deviceId,
                                    @BindingCallback final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("cancelBluetoothPair.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/fastjson/JSONObject;Ljava/lang/String;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, context, param, deviceId, callback});
            return;
        }

        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // Cancelling needs only a valid address, checked the same way as for pairing.
        if (!BluetoothAdapter.checkBluetoothAddress(deviceId)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Workflow.create(callback)
                // 埋点
                .analyse(context.getAppId(), param, "cancelBluetoothPair")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 连接工作流
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {

                        // No timeout is passed here; as with pairing, the answer waits for the
                        // service to call onBondStateChanged.
                        mBluetoothService.cancelBluetoothPair(deviceId, new OnBondStateListener() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void onBondStateChanged(String deviceId, Response params) {
                                IpChange ipChange = $ipChange;
                                if (ipChange != null && (ipChange instanceof IpChange)) {
                                    ipChange.ipc$dispatch("onBondStateChanged.(Ljava/lang/String;Lcom/alibaba/ariver/commonability/bluetooth/bt/Response;)V", new Object[]{this, deviceId, params});
                                    return;
                                }

                                callback.sendJSONResponse(params.toJSONObject());
                            }
                        });
                    }
                })
                .onTrigger();
    }

    /**
     * 获取所有配对的设备
     *
     * @param context  环境上下文
     * @param callback 返回接口
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getBluetoothPairs(@BindingApiContext ApiContext context,
                                  @BindingCallback final BridgeCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getBluetoothPairs.(Lcom/alibaba/ariver/engine/api/bridge/model/ApiContext;Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeCallback;)V", new Object[]{this, context, callback});
            return;
        }

        // Unlike the device-list calls, there is no includeClassic switch or parent fallback, so
        // with classic mode off this always answers FORBIDDEN_ERROR.
        if (!enableBT()) {
            callback.sendBridgeResponse(BridgeResponse.FORBIDDEN_ERROR);
            return;
        }

        // There are no request fields to check or record, so analyse gets null in place of the raw
        // request.
        Workflow.create(callback)
                // 埋点
                .analyse(context.getAppId(), null, "getBluetoothPairs")
                // 检测是否打开了 BLE
                .addUnit(BLEServiceUnit.create(getBleService()))
                // 检测是否授权蓝牙搜索
                .addUnit(BLEStateUnit.create(getBleService()))
                // 连接工作流
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(JSONObject param, BridgeCallback callback) {
                        // A fresh object holds the pairs under devices. The list is put as
                        // returned, without the JSON.toJSON conversion used for the discovery
                        // results.
                        JSONObject response = new JSONObject();
                        response.put(Key.DEVICES, mBluetoothService.getBluetoothPairs());
                        callback.sendJSONResponse(response);
                    }
                })
                .onTrigger();
    }

    /**
     * 初始化调用蓝牙能力
     */
    @Override
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse openBluetoothAdapter(@BindingParam("autoClose") boolean autoClose, @BindingApiContext ApiContext apiContext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BridgeResponse) ipChange.ipc$dispatch("openBluetoothAdapter.(ZLcom/alibaba/ariver/engine/api/bridge/model/ApiContext;)Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeResponse;", new Object[]{this, new Boolean(autoClose), apiContext});
        }

        // The service is built at most once while the field is non-null. onCreate gets the app
        // Context before mCallback is registered, so service events have a listener only from here
        // on. The parent's openBluetoothAdapter runs in every case, and its response is what the
        // caller receives.
        if (enableBT() && null == mBluetoothService) {
            mBluetoothService = new BluetoothServiceImpl();
            // 初始化设备
            mBluetoothService.onCreate(apiContext.getAppContext());
            // 监听设备发来的消息
            mBluetoothService.setBluetoothCallback(mCallback);
        }
        return super.openBluetoothAdapter(autoClose, apiContext);
    }

    /**
     * 关闭蓝牙
     *
     * @return 返回对象
     */
    @Override
    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.UI)
    public BridgeResponse closeBluetoothAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BridgeResponse) ipChange.ipc$dispatch("closeBluetoothAdapter.()Lcom/alibaba/ariver/engine/api/bridge/extension/BridgeResponse;", new Object[]{this});
        }

        // onDestroy is called only when classic mode is on and a service exists.
        if (enableBT() && mBluetoothService != null) {
            mBluetoothService.onDestroy();
        }
        // The parent's close runs and answers even when classic mode is off or no service was ever
        // created.
        return super.closeBluetoothAdapter();
    }

    @Override
    public boolean isDiscovering() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Boolean) ipChange.ipc$dispatch("isDiscovering.()Z", new Object[]{this});
        }

        // When classic mode is on and a service exists, the answer is the service's isDiscovery
        // flag alone, and the parent's flag is not consulted. Otherwise the parent answers.
        if (enableBT() && mBluetoothService != null) {
            return mBluetoothService.isDiscovery();
        }
        return super.isDiscovering();
    }


    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
            return;
        }

        // Parent finalization runs first. The classic service is then destroyed under the same
        // enableBT and null checks that closeBluetoothAdapter uses.
        super.onFinalized();
        if (enableBT() && mBluetoothService != null) {
            mBluetoothService.onDestroy();
        }
    }

    /**
     * 参数 Key
     */
    public static class Key {
        public static transient volatile IpChange $ipChange;
        /**
         * 原因
         */
        public static final String REASON = "reason";
        /**
         * 状态
         */
        public static final String STATUS = "status";
        /**
         * 传递数据
         */
        public static final String DATA = "data";
        /**
         * 消息内容
         */
        public static final String MESSAGE = "message";
        /**
         * 设备 ID
         */
        public static final String DEVICE_ID = "deviceId";
        /**
         * Socket ID
         */
        public static final String SOCKET_ID = "socketId";
        /**
         * Socket CHANNEL
         */
        public static final String CHANNEL = "channel";
        /**
         * Socket PORT
         */
        public static final String PORT = "port";
        /**
         * Socket TYPE
         */
        public static final String TYPE = "type";
        /**
         * Socket uuid
         */
        public static final String UUID = "uuid";
        /**
         * Socket auth
         */
        public static final String AUTH = "auth";
        /**
         * Socket encrypt
         */
        public static final String ENCRYPT = "encrypt";
        /**
         * 设备列表
         */
        public static final String DEVICES = "devices";
        /**
         * SPP 错误
         */
        public static final String SOCKET_ERROR = "BluetoothSocketError";
        /**
         * SPP 关闭
         */
        public static final String SOCKET_CLOSE = "BluetoothSocketClose";
        /**
         * SPP 打开
         */
        public static final String SOCKET_OPEN = "BluetoothSocketOpen";
        /**
         * SPP 开始监听消息
         */
        public static final String SOCKET_LISTENING = "BluetoothSocketListening";
        /**
         * SPP 收到消息
         */
        public static final String SOCKET_MESSAGE = "BluetoothSocketMessage";
        /**
         * PIN
         */
        public static final String PIN = "pin";
        /**
         * 时间
         */
        public static final String TIMEOUT = "timeout";
    }
}
