/*
 * Provides a follow button as a Weex component on a RelativeLayout root. Construction asks
 * ComponentFactory for an implementation under the key "follow" and falls back to a
 * FollowController when the factory returns null. initComponentHostView then has that
 * implementation build its views inside the root. setProperty turns four style attributes into
 * setters. Colors reach the implementation only when it implements IFollow, and alignment changes
 * the root's gravity. destroy releases the parent, the implementation and the root's children.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.component.ComponentFactory;
import com.taobao.gardelix.aliliveframework.component.IBaseComponent;
import com.taobao.gardelix.aliliveframework.component.IFollow;
import com.taobao.taolive.room.ui.follow.FollowController;
import com.taobao.taolive.room.utils.JsonUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXFollowComponent extends WXComponent<RelativeLayout> {

    private RelativeLayout mRoot;
    /**
     * Typed as IBaseComponent because the factory may return any implementation; the color setters
     * cast it to IFollow only after an instanceof check.
     */
    private IBaseComponent mFollowController;

    public static transient volatile IpChange $ipChange;

    private static final String BACKGROUNG_COLOR = "backgroundColor";
    public static final String NAME = "tl-follow-btn";
    private static final String PROP_HORIZONTAL_ALIGN = "horizontalAlign";
    private static final String PROP_TEXT_COLOR = "textColor";
    private static final String PROP_VERTICAL_ALIGN = "verticalAlign";

    public WXFollowComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, int i, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, i, basicComponentData);
        init();
    }

    public WXFollowComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, basicComponentData);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // On a null result from the factory the built-in FollowController is created instead,
            // so when this branch runs the field ends up non-null.
            this.mFollowController = ComponentFactory.newInstance("follow", getContext(), false);
            if (this.mFollowController == null) {
                this.mFollowController = new FollowController(getContext(), false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }


    public RelativeLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RelativeLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/RelativeLayout;", new Object[]{this, context});
        }
        this.mRoot = new RelativeLayout(context);
        // Relies on init having set mFollowController, since there is no null check here.
        this.mFollowController.initView(this.mRoot);
        return this.mRoot;
    }

    public boolean setProperty(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, value})).booleanValue();
        }
        // Keys outside the four styles keep -1 and only reach the parent. Values are read as
        // strings with null as the default, which the setters treat like empty and ignore.
        int i = -1;
        switch (key) {
            case "horizontalAlign":
                i = 3;
                break;
            case "textColor":
                i = 1;
                break;
            case "verticalAlign":
                i = 2;
                break;
            case "backgroundColor":
                i = 0;
                break;
        }
        if (i == 0) {
            setBackgroundColor(WXUtils.getString(value, null));
        } else if (i == 1) {
            setTextColor(WXUtils.getString(value, null));
        } else if (i == 2) {
            setVerticalAlign(WXUtils.getString(value, null));
        } else if (i == 3) {
            setHorizontalAlign(WXUtils.getString(value, null));
        }
        // Always defers to the parent afterwards and returns its result.
        return super.setProperty(key, value);
    }

    public void setBackgroundColor(String colorJson) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setBackgroundColor.(Ljava/lang/String;)V", new Object[]{this, colorJson});
        } else if (!TextUtils.isEmpty(colorJson) && this.mFollowController != null) {
            // colorJson must be a JSON object string: for
            // {"startColor":"#FF5000","endColor":"#FF0000"} the two strings go to setColor as
            // start and end. A null parse result or an implementation without IFollow leaves the
            // colors untouched, and a missing key passes null for that end.
            JSONObject parseObject = JsonUtils.parseObject(colorJson);
            if (parseObject != null && (this.mFollowController instanceof IFollow)) {
                ((IFollow) this.mFollowController).setColor(parseObject.getString("startColor"), parseObject.getString("endColor"));
            }
        }
    }

    public void setTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
        } else if (!TextUtils.isEmpty(color) && (this.mFollowController instanceof IFollow)) {
            ((IFollow) this.mFollowController).setTextColor(color);
        }
    }

    public void setVerticalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setVerticalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
            return;
        }
        try {
            // Only top (48), bottom (80) and center (16) change the gravity; any other value keeps
            // the current one, and any throwable is swallowed silently.
            if (this.mRoot != null && !TextUtils.isEmpty(align)) {
                if (TextUtils.equals(align, "top")) {
                    this.mRoot.setVerticalGravity(48);
                } else if (TextUtils.equals(align, "bottom")) {
                    this.mRoot.setVerticalGravity(80);
                } else if (TextUtils.equals(align, "center")) {
                    this.mRoot.setVerticalGravity(16);
                }
            }
        } catch (Throwable unused) {
        }
    }

    public void setHorizontalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHorizontalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
            return;
        }
        try {
            // left (3), right (5) and center (1) are the only accepted values; others leave the
            // gravity as it was, and errors are swallowed.
            if (this.mRoot != null && !TextUtils.isEmpty(align)) {
                if (TextUtils.equals(align, "left")) {
                    this.mRoot.setHorizontalGravity(3);
                } else if (TextUtils.equals(align, "right")) {
                    this.mRoot.setHorizontalGravity(5);
                } else if (TextUtils.equals(align, "center")) {
                    this.mRoot.setHorizontalGravity(1);
                }
            }
        } catch (Throwable unused) {
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Parent teardown first, then the follow implementation, then the root's children, each
        // guarded against null.
        super.destroy();
        IBaseComponent iBaseComponent = this.mFollowController;
        if (iBaseComponent != null) {
            iBaseComponent.destroy();
        }
        RelativeLayout relativeLayout = this.mRoot;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }

    // Routes super calls requested by a patch class, keyed by method name hash.
    public static Object ipc$super(WXFollowComponent component, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // One hash selects the parent destroy and the other the parent setProperty with
            // args[0] and args[1]; any other name throws InstantReloadException, which rethrow$
            // passes on unwrapped.
            if (hashCode != -1983604863) {
                if (hashCode != -39247480) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXFollowComponent"));
                }
                return Boolean.valueOf(component.super$setProperty((String) args[0], args[1]));
            }
            component.super$destroy();
            return null;
        } catch (Throwable th) {
            throw rethrow$(th);
        }
    }

    /**
     * Rethrows unchanged; the unchecked cast lets checked exceptions escape undeclared, and the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * These helpers expose WXComponent's own setProperty and destroy to ipc$super, skipping this
     * class's overrides.
     */
    private boolean super$setProperty(String key, Object value) {
        return super.setProperty(key, value);
    }

    private void super$destroy() {
        super.destroy();
    }
}
