/*
 * Shows an account avatar block as a Weex component whose native view is a RelativeLayout filled
 * by a LiveAvatarController. The controller is created in the constructors, and
 * initComponentHostView builds mRoot and has the controller lay out its views inside it.
 * setProperty maps each Weex attribute to a setter. Visibility, text-limit, color and head-size
 * setters forward to the controller. Width, height and alignment setters change mRoot itself, so
 * they do nothing until the host view exists. destroy tears down the parent, then the controller,
 * then the root's children.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.avatarinfo.LiveAvatarController;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class WXAvatarInfoComponent extends WXComponent<RelativeLayout> {

    /**
     * Host view created by initComponentHostView and null before that, which is why the size and
     * alignment setters check it before touching it.
     */
    private RelativeLayout mRoot;
    /**
     * Created in init from the component context; all avatar content and its styling go through
     * this controller.
     */
    private LiveAvatarController mLiveAvatarController;

    /**
     * When non-null, every method of this class passes its signature string and arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * setProperty compares keys against string literals with the same values as these constants,
     * not against the constants themselves.
     */
    private static final String LOCATION_LIMITED = "locationLimited";
    private static final String ACCOUNT_LIMITED = "accountLimited";
    public static final String NAME = "tl-account-info";
    private static final String PROP_ALIGN_HORIZONTAL = "horizontalAlign";
    private static final String PROP_ALIGN_VERTICAL = "verticalAlign";
    private static final String PROP_ANCHOR_TEXT_COLOR = "accountTextColor";
    private static final String PROP_HEAD_SIZE = "imgSize";
    private static final String PROP_HEIGHT = "height";
    private static final String PROP_INFO_TEXT_COLOR = "infoTextColor";
    private static final String PROP_WIDTH = "width";
    private static final String SHOW_HEAD_IMG = "showHeadImg";
    private static final String SHOW_LOCATION = "showLocation";

    /**
     * Both constructors call init right after the parent constructor, so the controller exists
     * once construction returns.
     */
    public WXAvatarInfoComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, int i, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, i, basicComponentData);
        init();
    }

    public WXAvatarInfoComponent(WXSDKInstance wXSDKInstance, WXVContainer wXVContainer, BasicComponentData basicComponentData) {
        super(wXSDKInstance, wXVContainer, basicComponentData);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Uses the parent's getContext(), so it can only run after super(...) has completed.
        this.mLiveAvatarController = new LiveAvatarController(getContext());
    }

    public boolean setProperty(String key, Object value) {
        IpChange ipChange = $ipChange;
        boolean visible = true;
        // i starts at 2 because the accountLimited case breaks without assigning it, and that
        // leaves it on the nickname max-ems branch below.
        int i = 2;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, value})).booleanValue();
        }
        // The first switch only turns the key into a branch index; unknown keys get -1, which
        // matches no case below, so only the parent's handling applies to them.
        switch (key) {
            case "showHeadImg":
                i = 0;
                break;
            case "accountLimited":
                break;
            case "showLocation":
                i = 1;
                break;
            case "locationLimited":
                i = 3;
                break;
            case "accountTextColor":
                i = 4;
                break;
            case "infoTextColor":
                i = 5;
                break;
            case "imgSize":
                i = 6;
                break;
            case "verticalAlign":
                i = 7;
                break;
            case "horizontalAlign":
                i = 8;
                break;
            case "width":
                i = 9;
                break;
            case "height":
                i = 10;
                break;
            default:
                i = -1;
                break;
        }
        switch (i) {
            case 0:
                // Missing or unparsable values default to true, so the head image stays visible
                // unless the value is explicitly false. visible starts true and each call runs only one
                // case.
                if (!WXUtils.getBoolean(value, true).booleanValue()) {
                    visible = false;
                }
                setShowHeadImg(visible);
                break;
            case 1:
                if (!WXUtils.getBoolean(value, true).booleanValue()) {
                    visible = false;
                }
                setShowLocation(visible);
                break;
            case 2:
                // accountLimited sets the nickname's max ems here, and locationLimited in the next
                // case does the same for the location text; the number is passed on without any
                // range check.
                setNickMaxEms(WXUtils.getInt(value));
                break;
            case 3:
                setLocMaxEms(WXUtils.getInt(value));
                break;
            case 4:
                setAnchorTextColor(WXUtils.getString(value, ""));
                break;
            case 5:
                setInfoTextColor(WXUtils.getString(value, ""));
                break;
            case 6:
                // Empty values are skipped. Otherwise the value is read as a float in Weex width
                // units and scaled to pixels, e.g. "40" becomes (int) getRealPxByWidth(40.0). Only
                // a result above zero reaches setHeadSize, so "0" or a non-number leaves the size
                // unchanged; parse errors are printed and swallowed.
                if (!TextUtils.isEmpty(WXUtils.getString(value, ""))) {
                    try {
                        int realPxByWidth = (int) WXViewUtils.getRealPxByWidth(Float.valueOf(WXUtils.getString(value, "0")).floatValue());
                        if (realPxByWidth > 0) {
                            setHeadSize(realPxByWidth);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
                setVerticalAlign(WXUtils.getString(value, ""));
                break;
            case 8:
                setHorizontalAlign(WXUtils.getString(value, ""));
                break;
            case 9:
                setWidth(WXUtils.getString(value, ""));
                break;
            case 10:
                setHeight(WXUtils.getString(value, ""));
                break;
        }
        // Every key, handled above or not, is still passed to the parent, and the parent's result
        // is what this method returns.
        return super.setProperty(key, value);
    }

    public void setHeight(String height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHeight.(Ljava/lang/String;)V", new Object[]{this, height});
        } else if (this.mRoot != null && !TextUtils.isEmpty(height)) {
            try {
                this.mRoot.getLayoutParams().height = (int) WXViewUtils.getRealPxByWidth(Float.valueOf(height).floatValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setWidth(String width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setWidth.(Ljava/lang/String;)V", new Object[]{this, width});
        } else if (this.mRoot != null && !TextUtils.isEmpty(width)) {
            try {
                this.mRoot.getLayoutParams().width = (int) WXViewUtils.getRealPxByWidth(Float.valueOf(width).floatValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setHorizontalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHorizontalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
        } else if (this.mRoot != null && !TextUtils.isEmpty(align)) {
            // left maps to Gravity.LEFT (3) and right to Gravity.RIGHT (5); any other non-empty
            // value, including unexpected spellings, centers horizontally (1).
            if (TextUtils.equals(align, "left")) {
                this.mRoot.setHorizontalGravity(3);
            } else if (TextUtils.equals(align, "right")) {
                this.mRoot.setHorizontalGravity(5);
            } else {
                this.mRoot.setHorizontalGravity(1);
            }
        }
    }

    public void setVerticalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setVerticalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
        } else if (this.mRoot != null && !TextUtils.isEmpty(align)) {
            // top maps to Gravity.TOP (48) and bottom to Gravity.BOTTOM (80); any other non-empty
            // value centers vertically (16).
            if (TextUtils.equals(align, "top")) {
                this.mRoot.setVerticalGravity(48);
            } else if (TextUtils.equals(align, "bottom")) {
                this.mRoot.setVerticalGravity(80);
            } else {
                this.mRoot.setVerticalGravity(16);
            }
        }
    }

    public void setNickMaxEms(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setNickMaxEms.(I)V", new Object[]{this, Integer.valueOf(i)});
        } else if (this.mLiveAvatarController != null) {
            this.mLiveAvatarController.setNickMaxEms(i);
        }
    }

    public void setHeadSize(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHeadSize.(I)V", new Object[]{this, Integer.valueOf(i)});
        } else if (this.mLiveAvatarController != null) {
            this.mLiveAvatarController.setHeadSize(i);
        }
    }

    public void setInfoTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setInfoTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
        } else if (this.mLiveAvatarController != null && !TextUtils.isEmpty(color)) {
            try {
                this.mLiveAvatarController.setInfoTextColor(WXResourceUtils.getColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setInfoTextSize(String size) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setInfoTextSize.(Ljava/lang/String;)V", new Object[]{this, size});
        } else if (this.mLiveAvatarController != null && !TextUtils.isEmpty(size)) {
            try {
                // The size must be a plain integer string: Integer.valueOf rejects "12.5" or
                // "12px", and the exception is only printed, so nothing changes.
                this.mLiveAvatarController.setInfoTextSize(Integer.valueOf(size).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAnchorTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAnchorTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
        } else if (this.mLiveAvatarController != null && !TextUtils.isEmpty(color)) {
            try {
                this.mLiveAvatarController.setAnchorTextColor(WXResourceUtils.getColor(color));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAnchorTextSize(String size) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setAnchorTextSize.(Ljava/lang/String;)V", new Object[]{this, size});
        } else if (this.mLiveAvatarController != null && !TextUtils.isEmpty(size)) {
            try {
                // Same integer parsing and failure handling as setInfoTextSize, applied to the
                // account name text.
                this.mLiveAvatarController.setAnchorTextSize(Integer.valueOf(size).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLocMaxEms(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setLocMaxEms.(I)V", new Object[]{this, Integer.valueOf(i)});
        } else if (this.mLiveAvatarController != null) {
            this.mLiveAvatarController.setLocMaxEms(i);
        }
    }

    public void setShowHeadImg(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Visibility goes only to the controller; a null controller makes this a no-op.
            LiveAvatarController liveAvatarController = this.mLiveAvatarController;
            if (liveAvatarController != null) {
                liveAvatarController.showHeadImg(show);
            }
        } else {
            ipChange.ipc$dispatch("setShowHeadImg.(Z)V", new Object[]{this, Boolean.valueOf(show)});
        }
    }

    public void setShowLocation(boolean show) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LiveAvatarController liveAvatarController = this.mLiveAvatarController;
            if (liveAvatarController != null) {
                liveAvatarController.showLocation(show);
            }
        } else {
            ipChange.ipc$dispatch("setShowLocation.(Z)V", new Object[]{this, Boolean.valueOf(show)});
        }
    }


    public RelativeLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RelativeLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/RelativeLayout;", new Object[]{this, context});
        }
        // Builds the root from the component's own context rather than the argument, then lets the
        // controller fill it; keeping mRoot lets later size and alignment props reach it.
        this.mRoot = new RelativeLayout(getContext());
        this.mLiveAvatarController.initView(this.mRoot);
        return this.mRoot;
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Parent teardown runs first, then the controller releases its resources, and finally the
        // root's children are detached; each member is null-checked first.
        super.destroy();
        LiveAvatarController liveAvatarController = this.mLiveAvatarController;
        if (liveAvatarController != null) {
            liveAvatarController.destroy();
        }
        RelativeLayout relativeLayout = this.mRoot;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }

    // Routes super calls requested by a patch class, keyed by method name hash.
    public static Object ipc$super(WXAvatarInfoComponent component, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            // One hash selects the parent destroy and the other the parent setProperty, with
            // args[0] as key and args[1] as value; any other name throws InstantReloadException
            // naming the method and this class.
            if (hashCode != -1983604863) {
                if (hashCode != -39247480) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXAvatarInfoComponent"));
                }
                return Boolean.valueOf(component.super$setProperty((String) args[0], args[1]));
            }
            component.super$destroy();
            return null;
        } catch (Throwable th) {
            // Any failure, including that exception, goes through rethrow$ so it propagates as-is
            // rather than wrapped.
            throw rethrow$(th);
        }
    }

    /**
     * Throws the given throwable unchanged; the unchecked cast to T lets checked exceptions escape
     * without a throws clause, and the RuntimeException return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * These two helpers give ipc$super access to WXComponent's implementations, bypassing this
     * class's overrides.
     */
    private boolean super$setProperty(String key, Object value) {
        return super.setProperty(key, value);
    }

    private void super$destroy() {
        super.destroy();
    }
}
