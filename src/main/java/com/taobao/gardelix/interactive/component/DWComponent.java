/*
 * Base class for interactive components: it holds a component's context, URL, data, tracking
 * params, message id and root view, and gives the lifecycle hooks empty defaults for subclasses to
 * fill. The constructor drives setup by calling init() then initView(), so a subclass builds its
 * root view into mComView there. renderView() is left to the caller and fills that view, while
 * show() and hide() toggle its visibility and mShowing records the last request. Each method first
 * checks $ipChange and, when it is set, forwards the call instead of running its body.
 */
package com.taobao.gardelix.interactive.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.interactive.protocol.DWInteractiveUrl;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class DWComponent implements ILifecycle, Serializable {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "DWComponent";
    public Context mContext;
    public DWInteractiveUrl mDWUrl;
    public IDWLiveRenderListener mDWLiveRenderListener;
    public JSONObject mData;
    /**
     * Starts as "" so readers such as the web view client's tracking get an empty id rather than
     * null until setMsgId is called.
     */
    public String mMsgId;
    public JSONObject mUTParams;
    /**
     * Set by subclasses once rendering has produced content; the base class never changes it.
     */
    public boolean mRenderFinished;
    public boolean mShowing;
    /**
     * Root view of the component. It stays null until a subclass's initView creates it; show and
     * hide skip it while null, and getView then returns null.
     */
    public ViewGroup mComView;

    public DWComponent(Context context) {
        this.mMsgId = "";
        // mContext must be assigned before init() and initView(), since DWH5Component.initView
        // reads it. Both methods are overridable and run before any subclass field initializer or
        // constructor body, so overrides must not rely on subclass state.
        this.mContext = context;
        this.init();
        this.initView();
    }

    public void setMsgId(String msgId) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mMsgId = msgId;
        } else {
            ipChange.ipc$dispatch("setMsgId.(Ljava/lang/String;)V", new Object[]{this, msgId});
        }

    }

    public String getMsgId() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (String)ipChange.ipc$dispatch("getMsgId.()Ljava/lang/String;", new Object[]{this}) : this.mMsgId;
    }

    public void setInteractiveUrl(DWInteractiveUrl dwUrl) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mDWUrl = dwUrl;
        } else {
            ipChange.ipc$dispatch("setInteractiveUrl.(Lcom/taobao/gardelix/interactive/protocol/DWInteractiveUrl;)V", new Object[]{this, dwUrl});
        }

    }

    public void setData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mData = data;
        } else {
            ipChange.ipc$dispatch("setData.(Lorg/json/JSONObject;)V", new Object[]{this, data});
        }

    }

    public JSONObject getData() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (JSONObject)ipChange.ipc$dispatch("getData.()Lorg/json/JSONObject;", new Object[]{this}) : this.mData;
    }

    public void setUTParams(JSONObject utParams) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mUTParams = utParams;
        } else {
            ipChange.ipc$dispatch("setUTParams.(Lorg/json/JSONObject;)V", new Object[]{this, utParams});
        }

    }

    public JSONObject getUTParams() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (JSONObject)ipChange.ipc$dispatch("getUTParams.()Lorg/json/JSONObject;", new Object[]{this}) : this.mUTParams;
    }

    public void setIDWLiveRenderListener(IDWLiveRenderListener dwLiveRenderListener) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mDWLiveRenderListener = dwLiveRenderListener;
        } else {
            ipChange.ipc$dispatch("setIDWLiveRenderListener.(Lcom/taobao/gardelix/interactive/component/IDWLiveRenderListener;)V", new Object[]{this, dwLiveRenderListener});
        }

    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mShowing = true;
            // bringToFront moves the view above its siblings in the same parent, so a shown
            // component is drawn over the others.
            if (this.mComView != null) {
                this.mComView.setVisibility(View.VISIBLE);
                this.mComView.bringToFront();
            }

        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            this.mShowing = false;
            if (this.mComView != null) {
                // GONE rather than INVISIBLE, so the hidden view takes no layout space.
                this.mComView.setVisibility(View.GONE);
            }

        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    public View getView() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (View)ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this}) : this.mComView;
    }

    /**
     * Does nothing beyond the dispatch check. DWH5Component overrides it to release its web view
     * and root view, then calls this.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            ;
        } else {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    public void init() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            ;
        } else {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        }
    }

    public void initView() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            ;
        } else {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            ;
        } else {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
        }
    }

    /**
     * Empty here. A subclass adds content to mComView and sets mRenderFinished, as DWH5Component
     * does.
     */
    public void renderView() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            ;
        } else {
            ipChange.ipc$dispatch("renderView.()V", new Object[]{this});
        }
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            ;
        } else {
            ipChange.ipc$dispatch("resume.()V", new Object[]{this});
        }
    }
}
