/*
 * Shows the live room number by hosting a RoomNumberController in a Weex component whose native
 * view is a RelativeLayout. init builds the controller with a landscape flag taken from the
 * hosting activity's requested orientation. initComponentHostView creates the root and lets the
 * controller fill it. setProperty maps seven keys onto setters for the image URL, text color,
 * image width and height, a JSON text margin, and vertical and horizontal alignment, then passes
 * every key to the superclass as well. The setters catch and print their own exceptions, except
 * for the width and height parsing done in setProperty. The alignment setters change the root's
 * gravity, so they take effect only once initComponentHostView has run.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.topbar.RoomNumberController;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

/**
 * 房间号微组件
 */
public class WXRoomNumberComponent extends WXComponent<RelativeLayout> {
    /**
     * When non-null, this shared hook receives calls through ipc$dispatch in place of the method
     * bodies below.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "tl-room-number";
    private static final String PROP_HEIGHT = "height";
    private static final String PROP_HORIZONTAL_ALIGN = "horizontalAlign";
    private static final String PROP_IMG = "imageUrl";
    private static final String PROP_MARGIN = "textMargin";
    private static final String PROP_TEXT_COLOR = "textColor";
    private static final String PROP_VERTICAL_ALIGN = "verticalAlign";
    private static final String PROP_WIDTH = "width";
    /**
     * Created in init; it stays null only when a hook replaced init.
     */
    private RoomNumberController mRoomNumberController;
    /**
     * The alignment setters act on this view, so before initComponentHostView they return without
     * effect.
     */
    private RelativeLayout mRoot;

    public WXRoomNumberComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, int i, BasicComponentData basicComponentData) {
        super(wxSDKInstance, wxvContainer, i, basicComponentData);
        init();
    }

    public WXRoomNumberComponent(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
        super(wxSDKInstance, wxvContainer, basicComponentData);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // getContext() is cast to Activity. Requested orientation 0 is
        // ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so only an explicit landscape request yields
        // true; sensor or unspecified orientations give false.
        this.mRoomNumberController = new RoomNumberController(getContext(), ((Activity) getContext()).getRequestedOrientation() == 0);
    }

    @Override
    public RelativeLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (RelativeLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/RelativeLayout;", new Object[]{this, context});
        }
        this.mRoot = new RelativeLayout(getContext());
        // This relies on init having created the controller; the controller adds its views to the
        // new root.
        this.mRoomNumberController.initView(this.mRoot);
        return this.mRoot;
    }

    @Override
    public boolean setProperty(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, value})).booleanValue();
        }
        // Width and height are parsed and scaled here, while the other values pass to their
        // setters as raw strings, with "" used when a value cannot be read.
        switch (key) {
            case PROP_IMG:
                setImage(WXUtils.getString(value, ""));
                break;
            case PROP_TEXT_COLOR:
                setTextColor(WXUtils.getString(value, ""));
                break;
            case PROP_WIDTH:
                if (!TextUtils.isEmpty(WXUtils.getString(value, ""))) {
                    // The string is parsed as a float, scaled by getRealPxByWidth and truncated to
                    // int; a non-numeric string throws NumberFormatException from Float.valueOf,
                    // outside any catch.
                    setWidth((int) WXViewUtils.getRealPxByWidth(Float.valueOf(WXUtils.getString(value, "0")).floatValue()));
                }
                break;
            case PROP_HEIGHT:
                if (!TextUtils.isEmpty(WXUtils.getString(value, ""))) {
                    // Height uses the same width-based scale, so both image dimensions share one
                    // conversion factor.
                    setHeight((int) WXViewUtils.getRealPxByWidth(Float.valueOf(WXUtils.getString(value, "0")).floatValue()));
                }
                break;
            case PROP_MARGIN:
                // The margin arrives as a JSON string and is parsed in setMargin.
                setMargin(WXUtils.getString(value, ""));
                break;
            case PROP_VERTICAL_ALIGN:
                setVerticalAlign(WXUtils.getString(value, ""));
                break;
            case PROP_HORIZONTAL_ALIGN:
                setHorizontalAlign(WXUtils.getString(value, ""));
                break;
            default:
                break;
        }
        // Every key, handled or not, also reaches the superclass, whose result is returned.
        return super.setProperty(key, value);
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Superclass teardown first, then the controller, then any child views left in the root
        // are removed.
        super.destroy();
        RoomNumberController roomNumberController = this.mRoomNumberController;
        if (roomNumberController != null) {
            roomNumberController.destroy();
        }
        RelativeLayout relativeLayout = this.mRoot;
        if (relativeLayout != null) {
            relativeLayout.removeAllViews();
        }
    }

    public void setTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }
        try {
            // A missing controller or an empty color string is ignored. WXResourceUtils.getColor
            // turns the string into a color int, and any exception is printed rather than thrown.
            if (!(this.mRoomNumberController == null || TextUtils.isEmpty(color))) {
                this.mRoomNumberController.setTextColor(WXResourceUtils.getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWidth(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setWidth.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        try {
            if (this.mRoomNumberController != null) {
                // The width property sizes the controller's image, not the component itself.
                this.mRoomNumberController.setImageWidth(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHeight(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHeight.(I)V", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        try {
            if (this.mRoomNumberController != null) {
                // The height property likewise sets the image height on the controller.
                this.mRoomNumberController.setImageHeight(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setImage(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setImage.(Ljava/lang/String;)V", new Object[]{this, imageUrl});
            return;
        }
        try {
            if (this.mRoomNumberController != null) {
                // There is no emptiness check here, so the "" produced for a missing value is
                // still passed to the controller.
                this.mRoomNumberController.setRoomNumberImage(imageUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMargin(String marginJson) {
        int left;
        int right;
        int top;
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setMargin.(Ljava/lang/String;)V", new Object[]{this, marginJson});
            return;
        }
        try {
            // Expects a JSON object string such as {"left":10,"top":4}; invalid JSON throws inside
            // the try and is only printed.
            if (this.mRoomNumberController != null && !TextUtils.isEmpty(marginJson)) {
                JSONObject parseObject = JSON.parseObject(marginJson);
                if (parseObject.containsKey("left")) {
                    // Each side present in the JSON is scaled by getRealPxByWidth and truncated to
                    // int, while an absent side becomes -1. For {"left":10,"top":4}, left and top
                    // are scaled values and right and bottom are -1.
                    left = (int) WXViewUtils.getRealPxByWidth(parseObject.getFloatValue("left"));
                } else {
                    left = -1;
                }
                if (parseObject.containsKey("right")) {
                    right = (int) WXViewUtils.getRealPxByWidth(parseObject.getFloatValue("right"));
                } else {
                    right = -1;
                }
                if (parseObject.containsKey("top")) {
                    top = (int) WXViewUtils.getRealPxByWidth(parseObject.getFloatValue("top"));
                } else {
                    top = -1;
                }
                int bottom = parseObject.containsKey("bottom") ? (int) WXViewUtils.getRealPxByWidth(parseObject.getFloatValue("bottom")) : -1;
                // The arguments go in the order left, top, right, bottom, which differs from the
                // left, right, top order in which they were read.
                this.mRoomNumberController.setTextMargin(left, top, right, bottom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setVerticalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setVerticalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
            return;
        }
        try {
            // Nothing happens until the root exists or when align is empty, and unrecognised
            // strings leave the gravity unchanged.
            if (this.mRoot != null && !TextUtils.isEmpty(align)) {
                if (TextUtils.equals(align, "top")) {
                    // 48, 80 and 16 are Gravity.TOP, Gravity.BOTTOM and Gravity.CENTER_VERTICAL.
                    // setVerticalGravity replaces only the vertical bits, so a horizontal
                    // alignment set earlier is kept.
                    this.mRoot.setVerticalGravity(48);
                } else if (TextUtils.equals(align, "bottom")) {
                    this.mRoot.setVerticalGravity(80);
                } else if (TextUtils.equals(align, "center")) {
                    this.mRoot.setVerticalGravity(16);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setHorizontalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setHorizontalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
            return;
        }
        try {
            if (this.mRoot != null && !TextUtils.isEmpty(align)) {
                if (TextUtils.equals(align, "left")) {
                    // 3, 5 and 1 are Gravity.LEFT, Gravity.RIGHT and Gravity.CENTER_HORIZONTAL.
                    // Only the horizontal bits of the RelativeLayout's gravity change, which
                    // positions its children across the row.
                    this.mRoot.setHorizontalGravity(3);
                } else if (TextUtils.equals(align, "right")) {
                    this.mRoot.setHorizontalGravity(5);
                } else if (TextUtils.equals(align, "center")) {
                    this.mRoot.setHorizontalGravity(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes hot-patched calls to the superclass implementations, keyed by the method name's hash.
     */
    public static Object ipc$super(WXRoomNumberComponent component, String methodName, Object... args) {
        try {
            // Only the destroy and setProperty bridges are handled. setProperty takes the key and
            // value from args[0] and args[1], and its result is boxed to Boolean; any other name
            // raises InstantReloadException.
            switch (methodName.hashCode()) {
                case -1983604863:
                    component.super$destroy();
                    return null;
                case -39247480:
                    return Boolean.valueOf(component.super$setProperty((String) args[0], args[1]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXRoomNumberComponent"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The erased cast lets any throwable, checked ones included, leave ipc$super unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * This bridge and the next let the static ipc$super reach the superclass implementations.
     */
    private boolean super$setProperty(String key, Object value) {
        return super.setProperty(key, value);
    }

    private void super$destroy() {
        super.destroy();
    }
}
