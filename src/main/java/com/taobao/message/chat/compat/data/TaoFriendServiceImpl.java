/*
 * Routes friend-relation operations for one identity to two back ends. A relation adapter carries
 * the remote create, delete, remark update and accept calls, and the data SDK's local relation
 * service serves reads and mirrors successful changes. Each write checks the target, tags the
 * request with a biz type where needed, and wraps the caller's DataCallback in an anonymous
 * callback that unwraps the Result. Delete and remark update then also change the local store
 * before reporting. Every method except the constructor first offers the call to the static hook
 * field and skips its own body when the hook is set.
 */
package com.taobao.message.chat.compat.data;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.ext.relation.RelationCursor;
import com.taobao.message.datasdk.ext.relation.RelationIMAdapterImpl;
import com.taobao.message.datasdk.facade.inter.IRelationServiceFacade;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.launcher.utils.RelationUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Relation;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationParam;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.RelationUpdateData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 淘关系的实现类
 */
public class TaoFriendServiceImpl implements ITaoFriendService {

    /**
     * When non-null, each method below, including those of the anonymous callbacks through their
     * own field of the same name, passes its descriptor string, receiver and arguments to
     * ipc$dispatch and returns without running its own code.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Local relation store for this identity, taken from the data service in the constructor; it
     * stays null when that lookup fails, and every user of it checks for null first.
     */
    public IRelationServiceFacade relationService;

    /**
     * Identity given to the constructor; it keys both the adapter and the data service lookup.
     */
    private String mIdentity;
    /**
     * Fixed to "im_cc" in the constructor; paired with the identity for the adapter and the data
     * service lookup.
     */
    private String mIdentityType;
    /**
     * Adapter for the remote write calls, built once with the same identity pair as the data
     * service lookup.
     */
    private RelationIMAdapterImpl mTaoFriendAdapter;

    /**
     * 构造函数
     * @param identity
     */
    public TaoFriendServiceImpl(String identity) {
        mIdentity = identity;
        mIdentityType = "im_cc";
        mTaoFriendAdapter = new RelationIMAdapterImpl(mIdentity, mIdentityType);
        // getDataService is called twice with the same keys, once to test for null and once to
        // use; on null only an error is logged, so adapter calls still work while local reads and
        // mirroring are skipped.
        if (MsgSdkAPI.getInstance().getDataService(mIdentity, mIdentityType) != null) {
            relationService = MsgSdkAPI.getInstance().getDataService(mIdentity, mIdentityType).getRelationService();
        } else {
            MessageLog.e("TaoFriendServiceImpl", "IDataSDKServiceFacade is null " + mIdentity + " ");
        }

    }

    /**
     * query all relations from local storage
     * @param callback
     */
    @Override
    public void listAllRelation(final DataCallback<List<Relation>> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("listAllRelation.(Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, callback});
            return;
        }
        // Without a local service the method returns without calling the callback, so the caller
        // gets neither onData nor onComplete.
        if (relationService == null) {
            return;
        }
        // FORCE_LOCAL makes this read come from local storage.
        relationService.listAllRelations(null, FetchStrategy.FORCE_LOCAL, callback);
    }

    /**
     * query relations by page
     * @param pageSize
     * @param currentPage
     * @param callback
     */
    @Override
    public void listRelation(int pageSize, int currentPage, final DataCallback<List<Relation>> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("listRelation.(IILcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, pageSize, currentPage, callback});
            return;
        }
        // Only negative values are replaced: pageSize -5 becomes 100 and currentPage -1 becomes 1,
        // while 0 for either is kept as given.
        if (pageSize < 0) {
            pageSize = 100;
        }
        if (currentPage < 0) {
            currentPage = 1;
        }

        RelationCursor relationCursor = new RelationCursor();
        relationCursor.setCurrentPage(currentPage);
        relationCursor.setPageSize(pageSize);
        // The biz type list comes from getBizTypeList, which falls back to two default types when
        // none are configured.
        relationCursor.setBizTypeList(getBizTypeList());
    }

    /**
     * query relation status from local storage
     * @param callback
     */
    @Override
    public void queryRelations(List<Target> targets, FetchStrategy fetchStrategy, final DataCallback<List<Relation>> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("queryRelations.(Ljava/util/List;Lcom/taobao/messagesdkwrapper/messagesdk/model/FetchStrategy;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, targets, fetchStrategy, callback});
            return;
        }
        // As in listAllRelation, a missing local service ends the call with no callback.
        if (relationService == null) {
            return;
        }
        // Each target becomes one RelationParam with no biz type set; an empty list yields an
        // empty param list, and a null list throws once the loop starts.
        List<RelationParam> relationParams = new ArrayList<>();
        for (Target target : targets) {
            relationParams.add(new RelationParam(target));
        }
        relationService.listRelationsByRelationParams(relationParams, FetchStrategy.FORCE_LOCAL, callback);
    }

    /**
     * Initiate a friend request.
     * @param target object id
     * @param contactName additional information filled in for the request
     * @param requestRemark remark filled in for the request
     * @param callback Requests are sent asynchronously
     */
    @Override
    public void createRelation(Target target, String contactName, String requestRemark, final DataCallback<Boolean> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("createRelation.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, target, contactName, requestRemark, callback});
            return;
        }
        // All four inputs must be non-empty. In debug builds a bad call throws RuntimeException;
        // otherwise it returns and the callback is never called.
        if (target == null || TextUtils.isEmpty(target.getTargetId())
                || TextUtils.isEmpty(contactName) || TextUtils.isEmpty(requestRemark)) {
            if (Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl createRelation params is error");
            }
            return;
        }

        RelationParam relationParam = new RelationParam(target);
        // The same biz type string is set in deleteRelation and updateRemarkName, so these three
        // writes address the same relation kind; acceptFriend sets none.
        relationParam.setBizType("10001");

        // The two request texts reach the adapter as extra fields under the keys contactName and
        // requestRemark.
        Map<String, Object> param = new HashMap<>();
        param.put("contactName", contactName);
        param.put("requestRemark", requestRemark);

        mTaoFriendAdapter.createRelation(relationParam, param, new DataCallback<Result<Boolean>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(Result<Boolean> booleanResult) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Result;)V",
                            new Object[]{this, booleanResult});
                    return;
                }
                // A null Result drops only the data notification; onComplete and onError from the
                // adapter are still forwarded. A non-null Result whose data is null passes null
                // on.
                if (booleanResult == null) {
                    return;
                }
                if (callback != null) {
                    callback.onData(booleanResult.getData());
                }
            }

            @Override
            public void onComplete() {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V",
                            new Object[]{this});
                    return;
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object errData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, errCode, errMsg, errData});
                    return;
                }
                if (callback != null) {
                    callback.onError(errCode, errMsg, errData);
                }
            }
        });
    }

    /**
     * Delete a friend
     * @param target
     * @param callback
     */
    @Override
    public void deleteRelation(final Target target, final DataCallback<Boolean> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("deleteRelation.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, target, callback});
            return;
        }
        // Only the target is checked here, and an empty map goes to the adapter as extra params.
        if (target == null || TextUtils.isEmpty(target.getTargetId())) {
            if (Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl deleteRelation params is error");
            }
            return;
        }
        // Declared final so the anonymous callback can rebuild the local delete parameters from
        // it.
        final RelationParam relationParam = new RelationParam(target);
        relationParam.setBizType("10001");
        HashMap<String, Object> param = new HashMap<>();
        mTaoFriendAdapter.deleteRelation(relationParam, param, new DataCallback<Result<Boolean>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(Result<Boolean> booleanResult) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Result;)V",
                            new Object[]{this, booleanResult});
                    return;
                }
                // The reference comparison matches Boolean.TRUE, the cached instance that
                // autoboxing gives for true. Any other result, including null, leaves the local
                // store untouched and gives the callback false and completion.
                if (booleanResult != null && booleanResult.getData() == Boolean.TRUE) {
                    if (relationService != null) {
                        // The local delete uses a fresh Target built from the same type and id,
                        // plus the same biz type, and passes a null callback, so its outcome never
                        // reaches the caller.
                        RelationParam newParam = new RelationParam(Target.obtain(relationParam.getTarget().getTargetType(),
                                relationParam.getTarget().getTargetId()));
                        newParam.setBizType(relationParam.getBizType());
                        relationService.deleteRelationsByParams(Arrays.asList(newParam), null);
                    }
                    if (callback != null) {
                        callback.onData(booleanResult.getData());
                        // The callback's onComplete is sent from onData, because the adapter's own
                        // onComplete is not forwarded.
                        callback.onComplete();
                    }
                } else if (callback != null) {
                    // A null or non-TRUE result reports false and then completion, with the local
                    // store left untouched.
                    callback.onData(Boolean.FALSE);
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object errData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, errCode, errMsg, errData});
                    return;
                }
                if (callback != null) {
                    callback.onError(errCode, errMsg, errData);
                }
            }

            // Nothing is forwarded here; the caller sees completion only from onData, and after
            // onError it receives no completion at all.
            @Override
            public void onComplete() {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V",
                            new Object[]{this});
                    return;
                }
            }
        });
    }

    /**
     * Modify the remark name, remotely and then locally
     * @param target
     * @param updateName
     * @param callback
     */
    @Override
    public void updateRemarkName(final Target target, final String updateName, final DataCallback<Boolean> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateRemarkName.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, target, updateName, callback});
            return;
        }
        // Only the target is checked; updateName may be null or empty and goes to the adapter
        // unchanged under the key "nick".
        if (target == null || TextUtils.isEmpty(target.getTargetId())) {
            if (Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl updateRemarkName params is error");
            }
            return;
        }
        RelationParam relationParam = new RelationParam(target);
        relationParam.setBizType("10001");
        // Declared final so onData can reuse this map for the local update.
        final Map<String, Object> updateMap = new HashMap<>();
        updateMap.put("nick", updateName);
        mTaoFriendAdapter.updateRelation(relationParam, updateMap, new DataCallback<Result<Boolean>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(Result<Boolean> booleanResult) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Result;)V",
                            new Object[]{this, booleanResult});
                    return;
                }
                // The local update runs on any onData, whether the remote result is true, false or
                // null, provided the local service exists.
                if (relationService != null) {
                    // The same map that carried "nick" is emptied here and then given a single
                    // entry, targetRemarkName mapped to updateName.
                    updateMap.clear();
                    RelationUpdateData relationUpdateData = new RelationUpdateData();
                    // The local param carries only the target's type and id, with no biz type,
                    // unlike the remote request.
                    relationUpdateData.setParam(new RelationParam(Target.obtain(target.getTargetType(), target.getTargetId())));
                    relationUpdateData.setData(updateMap);
                    updateMap.put("targetRemarkName", updateName);
                    relationService.updateRelation(Arrays.asList(relationUpdateData), null);
                }
                if (callback != null) {
                    // A null Result reports false; otherwise the remote Boolean, which may itself
                    // be null, is passed on, and completion always follows.
                    callback.onData(booleanResult != null ? booleanResult.getData() : Boolean.FALSE);
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object errData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, errCode, errMsg, errData});
                    return;
                }
                if (callback != null) {
                    callback.onError(errCode, errMsg, errData);
                }
            }

            // As in deleteRelation, completion is sent only from onData, so it is not forwarded
            // from here.
            @Override
            public void onComplete() {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V",
                            new Object[]{this});
                    return;
                }
            }
        });
    }

    @Override
    public void acceptFriend(Target target, String channel, String operation, String feedId,
                             final DataCallback<String> callback) {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("acceptFriend.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Target;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/taobao/messagesdkwrapper/internal/tool/callback/DataCallback;)V",
                    new Object[]{this, target, channel, operation, feedId, callback});
            return;
        }
        // Only the target is checked; channel, operation and feedId may be null and are then
        // stored as null values, which HashMap allows.
        if (target == null || TextUtils.isEmpty(target.getTargetId())) {
            if (Env.isDebug()) {
                throw new RuntimeException("TaoFriendServiceImpl acceptFriend  params is error");
            }
            return;
        }
        // No biz type is set on this request, unlike the other three writes.
        RelationParam relationParam = new RelationParam(target);
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("channel", channel);
        dataMap.put("operation", operation);
        dataMap.put("feedId", feedId);

        mTaoFriendAdapter.acceptFriend(relationParam, dataMap, new DataCallback<Result<String>>() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onData(Result<String> stringResult) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onData.(Lcom/taobao/messagesdkwrapper/messagesdk/model/Result;)V",
                            new Object[]{this, stringResult});
                    return;
                }
                // As in createRelation, a null Result drops only onData, while onComplete and
                // onError are still forwarded to the caller.
                if (stringResult == null) {
                    return;
                }
                if (callback != null) {
                    callback.onData(stringResult.getData());
                }
            }

            @Override
            public void onComplete() {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onComplete.()V",
                            new Object[]{this});
                    return;
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(String errCode, String errMsg, Object errData) {
                if (null != $ipChange
                        && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V",
                            new Object[]{this, errCode, errMsg, errData});
                    return;
                }
                if (callback != null) {
                    callback.onError(errCode, errMsg, errData);
                }
            }
        });
    }

    /**
     * Get your own bizType
     * @return
     */
    private List<String> getBizTypeList() {
        if (null != $ipChange
                && $ipChange instanceof IpChange) {
            // When the hook is set, its return value is cast and returned in place of the
            // configured lookup below.
            return (List<String>) $ipChange.ipc$dispatch("getBizTypeList.()Ljava/util/List;",
                    new Object[]{this});
        }
        // Biz types are looked up under the "tao_friend" key through RelationUtil.
        List<String> bizTypes = RelationUtil.getBizTypeList("tao_friend");
        // Only null triggers the fallback, a new list holding "10001" and "10002"; an empty
        // configured list is returned as is.
        if (bizTypes == null) {
            bizTypes = new ArrayList<>();
            bizTypes.add("10001");
            bizTypes.add("10002");
        }
        return bizTypes;
    }
}
