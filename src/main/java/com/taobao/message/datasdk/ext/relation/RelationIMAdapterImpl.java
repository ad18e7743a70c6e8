/*
 * Carries out the relation operations. Each method builds a typed request object from the
 * RelationParam target and the options map, converts it with toRequestMap, and sends it through
 * ConnectionAdapterManager.instance().getConnection(1) under the inherited mIdentifier. The reply
 * reaches an anonymous IResultListener, whose onResult turns it into callback calls. Success needs
 * code 200 and a non-null, non-empty result map, and leads to onData and then onComplete; anything
 * else becomes onError. A null param returns before any request is built, without calling the
 * callback.
 */
package com.taobao.message.datasdk.ext.relation;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.relation.network.AcceptFriendRequest;
import com.taobao.message.datasdk.ext.relation.network.AddBlackRequest;
import com.taobao.message.datasdk.ext.relation.network.AddFriendRequest;
import com.taobao.message.datasdk.ext.relation.network.DeleteFriendRequest;
import com.taobao.message.datasdk.ext.relation.network.UpdateFriendNameRequest;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;

import java.util.Map;

public class RelationIMAdapterImpl extends RelationBaseAdapterImpl {

    public static transient volatile IpChange $ipChange;

    /**
     * Both constructors only forward to RelationBaseAdapterImpl; the second also passes a Target
     * and an IRelationOrangeConfig.
     */
    public RelationIMAdapterImpl(String identifier, String type) {
        super(identifier, type);
    }

    public RelationIMAdapterImpl(Target target, String identifier, String type, IRelationOrangeConfig config) {
        super(target, identifier, type, config);
    }

    @Override
    public void createRelation(RelationParam param, Map<String, Object> map, final DataCallback<Result<Boolean>> callback) {
        // Each public method first checks $ipChange and, if it is set, hands its receiver and
        // arguments to ipc$dispatch and skips its own body.
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("createRelation.(Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/RelationParam;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, param, map, callback});
            return;
        }
        if (param == null) {
            return;
        }
        AddFriendRequest request = new AddFriendRequest();
        // flagType is fixed at 0, and the target id goes through encodeNumber, so a numeric id is
        // sent XOR-masked while a non-numeric one is sent as it is.
        request.flagType = 0;
        request.friendFlag = FriendsUtils.encodeNumber(param.getTarget().getTargetId());
        // contactName and requestRemark are cast straight from map, so a value of another type
        // throws ClassCastException here, before any request is sent.
        request.contactName = (String) map.get("contactName");
        request.requestRemark = (String) map.get("requestRemark");

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener() {

            // Each anonymous listener has its own $ipChange, checked the same way before its
            // onResult body runs.
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(int code, Map<String, Object> result) {
                IpChange change1 = $ipChange;
                if (change1 != null) {
                    // code is boxed because ipc$dispatch takes its arguments as an Object array.
                    change1.ipc$dispatch("onResult.(ILjava/util/Map;)V", new Object[]{this, new Integer(code), result});
                    return;
                }
                if (200 == code && result != null && !result.isEmpty()) {
                    try {
                        callback.onData(Result.obtain(true));
                        callback.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(null, null, "error");
                    }

                } else {
                    // Example: code 500 leads to onError("500", "resultCode=500", "resultInfo
                    // error"); the code appears both bare and inside the second argument.
                    callback.onError(code + "", "resultCode=" + code, "resultInfo error");
                }
            }
        });

    }

    @Override
    public void deleteRelation(RelationParam param, Map<String, Object> map, final DataCallback<Result<Boolean>> callback) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("deleteRelation.(Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/RelationParam;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, param, map, callback});
            return;
        }
        if (param == null) {
            return;
        }
        DeleteFriendRequest request = new DeleteFriendRequest();
        // Long.valueOf parses the raw target id without encodeNumber, so a non-numeric id throws
        // NumberFormatException before any request is made.
        request.friendUserId = Long.valueOf(param.getTarget().getTargetId());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(int code, Map<String, Object> result) {
                IpChange change1 = $ipChange;
                if (change1 != null) {
                    change1.ipc$dispatch("onResult.(ILjava/util/Map;)V", new Object[]{this, new Integer(code), result});
                    return;
                }
                if (200 == code && result != null && !result.isEmpty()) {
                    try {
                        callback.onData(Result.obtain(true));
                        callback.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(null, null, "error");
                    }

                } else {
                    callback.onError(code + "", "resultCode=" + code, "resultInfo error");
                }
            }
        });
    }

    @Override
    public void updateRelation(RelationParam param, Map<String, Object> map, final DataCallback<Result<Boolean>> callback) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("updateRelation.(Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/RelationParam;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, param, map, callback});
            return;
        }
        if (param == null) {
            return;
        }

        UpdateFriendNameRequest request = new UpdateFriendNameRequest();
        request.friendUserId = Long.valueOf(param.getTarget().getTargetId());
        // The new remark name comes from the "nick" entry of map; an absent key leaves remarkName
        // null.
        request.remarkName = (String) map.get("nick");

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(int code, Map<String, Object> result) {
                IpChange change1 = $ipChange;
                if (change1 != null) {
                    change1.ipc$dispatch("onResult.(ILjava/util/Map;)V", new Object[]{this, new Integer(code), result});
                    return;
                }
                // A 200 with a null or empty result fires onError, as in createRelation.
                if (200 == code && result != null && !result.isEmpty()) {
                    try {
                        callback.onData(Result.obtain(true));
                        callback.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Here and in addBlack, the error text is the exception's toString rather
                        // than the fixed "error" that the other operations send.
                        callback.onError(null, null, e.toString());
                    }
                } else {
                    callback.onError(code + "", "resultCode=" + code, "resultInfo error");
                }

            }
        });
    }

    @Override
    public void acceptFriend(RelationParam param, Map<String, Object> map, final DataCallback<Result<String>> callback) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("acceptFriend.(Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/RelationParam;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, param, map, callback});
            return;
        }
        if (param == null) {
            return;
        }
        AcceptFriendRequest request = new AcceptFriendRequest();
        // Both values must be decimal strings: shareUserId comes from the target id and channel
        // from map's "channel" entry. Long.valueOf throws NumberFormatException on anything else,
        // including a missing channel.
        request.shareUserId = Long.valueOf(param.getTarget().getTargetId());
        request.channel = Long.valueOf((String) map.get("channel"));
        request.operation = (String) map.get("operation");
        request.feedId = (String) map.get("feedId");

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(int code, Map<String, Object> result) {
                IpChange change1 = $ipChange;
                if (change1 != null) {
                    change1.ipc$dispatch("onResult.(ILjava/util/Map;)V", new Object[]{this, new Integer(code), result});
                    return;
                }
                if (200 == code && result != null && !result.isEmpty()) {
                    try {
                        // The payload is the "responseData" entry cast to String; a value of
                        // another type throws ClassCastException, which the catch turns into
                        // onError.
                        callback.onData(Result.obtain((String) result.get("responseData")));
                        callback.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(null, null, "error");
                    }

                } else {
                    callback.onError(code + "", "resultCode=" + code, "resultInfo error");
                }
            }
        });
    }

    @Override
    public void addBlack(RelationParam param, final Map<String, Object> updateMap, final DataCallback<Result<Boolean>> callback) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("addBlack.(Lcom/taobao/messagesdkwrapper/messagesdk/profile/model/RelationParam;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V", new Object[]{this, param, updateMap, callback});
            return;
        }
        if (param == null) {
            return;
        }
        AddBlackRequest request = new AddBlackRequest();
        // targetUserId is parsed from the raw target id, as in deleteRelation, so non-digit ids
        // fail here.
        request.targetUserId = Long.valueOf(param.getTarget().getTargetId());
        // The anonymous JSONObject subclass fills itself in its instance initializer, which runs
        // right here while addBlack builds the request.
        request.map = new JSONObject() {

            public static transient volatile IpChange $ipChange;

        {
            // updateMap must hold a Boolean under "isBlack": a missing entry throws
            // NullPointerException on unboxing, and another type throws ClassCastException, both
            // before the request is sent.
            put("isBlack", Boolean.valueOf(((Boolean) updateMap.get("isBlack")).booleanValue()));
        }
        };
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(mIdentifier, request.toRequestMap(), new IResultListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onResult(int code, Map<String, Object> result) {
                IpChange change1 = $ipChange;
                if (change1 != null) {
                    change1.ipc$dispatch("onResult.(ILjava/util/Map;)V", new Object[]{this, new Integer(code), result});
                    return;
                }
                // A 200 with a null or empty result reports an error, as in updateRelation.
                if (200 == code && result != null && !result.isEmpty()) {
                    try {
                        callback.onData(Result.obtain(true));
                        callback.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onError(null, null, e.toString());
                    }
                } else {
                    callback.onError(code + "", "resultCode=" + code, "resultInfo error");
                }

            }
        });
    }

    /**
     * Matches no names, so every call throws InstantReloadException carrying the name and its hash
     * code, rethrown through rethrow$. A null name throws NullPointerException instead.
     */
    public static Object ipc$super(RelationIMAdapterImpl impl, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/datasdk/ext/relation/RelationIMAdapterImpl"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original throwable propagates unchanged without
        // needing a throws clause for checked types.
        throw (T) thrown;
    }

}
