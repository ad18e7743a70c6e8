/*
 * Mutable holder for one animation request. The type and name select the animation, viewId names
 * the target view, and AnimateApi passes duration and delay unchanged to EaseAnimatorApi. Every
 * accessor first defers to the shared $ipChange hook when it is set, returning or storing nothing
 * itself in that case.
 */
package com.taobao.message.zhouyi.databinding.anim.api;

import com.android.alibaba.ip.runtime.IpChange;

public class AnimateModel {

    public static transient volatile IpChange $ipChange;
    /**
     * duration and delay default to 0 when never set, and AnimateApi forwards them without range
     * checks.
     */
    private long duration;
    private long delay;
    private String animType;
    private String animName;
    /**
     * Looked up with findViewById under the root view given to AnimateApi. animByJson only builds
     * a model when this is above 0, but animByModel accepts any value.
     */
    private int viewId;

    /**
     * The type string must equal this exactly, case included, for animByModel to play anything;
     * that method compares against the literal "ease" rather than this constant.
     */
    public static final String ANIM_TYPE_EASE = "ease";      // ease animate
    /**
     * Accepted by animByJson as a type, but animByModel plays nothing for it.
     */
    public static final String ANIM_TYPE_CURVE = "curve";


    public long getDuration() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // A dispatched primitive result comes back boxed and is unboxed through Number, so any
            // numeric wrapper type works.
            return ((Number) change.ipc$dispatch("getDuration.()J", new Object[]{this})).longValue();
        } else {
            return this.duration;
        }
    }

    public void setDuration(long duration) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // The primitive argument is boxed into a Long so it fits in the Object[] passed to the
            // dispatcher.
            change.ipc$dispatch("setDuration.(J)V", new Object[]{this, new Long(duration)});
        } else {
            this.duration = duration;
        }
    }

    public String getAnimType() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getAnimType.()Ljava/lang/String;", new Object[]{this});
        } else {
            return this.animType;
        }
    }

    public void setAnimType(String animType) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAnimType.(Ljava/lang/String;)V", new Object[]{this, animType});
        } else {
            this.animType = animType;
        }
    }

    public String getAnimName() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getAnimName.()Ljava/lang/String;", new Object[]{this});
        } else {
            return this.animName;
        }
    }

    public void setAnimName(String animName) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setAnimName.(Ljava/lang/String;)V", new Object[]{this, animName});
        } else {
            this.animName = animName;
        }
    }

    public int getViewId() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getViewId.()I", new Object[]{this})).intValue();
        } else {
            return this.viewId;
        }
    }

    public void setViewId(int viewId) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setViewId.(I)V", new Object[]{this, new Integer(viewId)});
        } else {
            this.viewId = viewId;
        }
    }

    public void setDelay(long delay) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setDelay.(J)V", new Object[]{this, new Long(delay)});
        } else {
            this.delay = delay;
        }
    }

    public long getDelay() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("getDelay.()J", new Object[]{this})).longValue();
        } else {
            return this.delay;
        }
    }
}
