/* Stand-in for the relationship SDK's follow module (outside SDK): a follow button whose state is kept on this device, per account id; a click follows or unfollows and reports to the listeners. */
package com.taobao.relationship.module;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.relationship.followinterface.FollowClickListener;
import com.taobao.relationship.followinterface.FollowMtopListener;
import com.taobao.relationship.followinterface.FollowStateListener;
import com.taobao.relationship.module.config.FollowOperateConfig;
import com.taobao.relationship.module.config.FollowViewConfig;
import com.taobao.relationship.view.FollowButton;

import java.util.HashMap;
import java.util.Map;

public class FollowModule {
    /**
     * In this stub, follow state lives only in this static map keyed by account id. Every module
     * in the process shares it, and it is lost when the process ends. The relationship SDK's
     * follow state instead comes back through its request callbacks.
     */
    private static final Map<Long, Boolean> sFollowed = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final FollowButton mButton;
    private FollowContext mContext;
    private FollowOperateConfig mOperateConfig = new FollowOperateConfig();
    private FollowStateListener mStateListener;
    private FollowClickListener mClickListener;
    private FollowMtopListener mMtopListener;

    public FollowModule(Activity activity, FollowContext context) {
        mContext = context;
        mButton = new FollowButton(activity);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public View getView() {
        return mButton;
    }

    public void setViewConfig(FollowViewConfig config) {
        mButton.initWithConfig(config);
    }

    public void setOperateConfig(FollowOperateConfig config) {
        if (config != null) {
            mOperateConfig = config;
        }
    }

    public void setStateListener(FollowStateListener listener) {
        mStateListener = listener;
    }

    public void setClickListener(FollowClickListener listener) {
        mClickListener = listener;
    }

    public void setMtopListener(FollowMtopListener listener) {
        mMtopListener = listener;
    }

    /** Checks the stored state of the account and reports it (see check()). */
    public void init() {
        check();
    }

    /** Takes the state the caller already knows. */
    public void initWithState(boolean followed) {
        setState(followed);
    }

    public void updateData(FollowContext context) {
        mContext = context;
        check();
    }

    public void updateDataWithState(FollowContext context, boolean followed) {
        mContext = context;
        setState(followed);
    }

    public void onDestroy() {
        mStateListener = null;
        mClickListener = null;
        mMtopListener = null;
    }

    private long accountId() {
        return mContext != null ? mContext.accountId : 0;
    }

    private void setState(boolean followed) {
        if (mContext != null) {
            sFollowed.put(mContext.accountId, followed);
        }
        mButton.setFollowed(followed);
    }

    /** Answers like the follow-state request: on the main thread, after the caller's set-up. */
    private void check() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                reportState();
            }
        });
    }

    private void reportState() {
        Boolean stored = mContext != null ? sFollowed.get(mContext.accountId) : null;
        boolean followed = stored != null && stored;
        mButton.setFollowed(followed);
        if (mMtopListener != null) {
            HashMap<String, Object> info = new HashMap<>();
            info.put("result_isFollow", followed);
            mMtopListener.onBusSuccess("isFollow", 0, 0, info);
        }
        if (mStateListener != null) {
            mStateListener.onCheckedState(followed, accountId(), 0);
        }
    }

    private void toggle() {
        if (mContext == null) {
            return;
        }
        boolean followed = mButton.isFollowed();
        if (mClickListener != null) {
            mClickListener.onFollowBtnClick(followed, mButton);
        }
        boolean target = !followed;
        if (mStateListener != null) {
            mStateListener.beforeStateChangedRefreshView(target, accountId(), 0);
        }
        setState(target);
        if (mMtopListener != null) {
            // This stub reports success at once on every click and never calls onBusFail. The
            // SDK's callbacks instead answer a request, which can fail.
            mMtopListener.onBusSuccess(target ? "addFollow" : "removeFollow", 0, 0, new HashMap<String, Object>());
        }
        if (mStateListener != null) {
            mStateListener.afterStateChangedRefreshView(target, accountId(), 0);
        }
    }
}
