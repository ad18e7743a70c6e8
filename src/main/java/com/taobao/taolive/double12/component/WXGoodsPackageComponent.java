/*
 * Binds a Weex element to a WXGoodsPackageView. initComponentHostView creates the view and keeps
 * it in mGoodsPackage, and setProperty routes six attributes (image, text colour, image width and
 * height, vertical and horizontal alignment) to setters that write into that view. The
 * constructors register the component with TBLiveEventCenter and destroy unregisters it; in
 * between, the event named in observeEvents shows or hides the view. Each setter checks
 * mGoodsPackage for null, so a value applied while no view exists is dropped, and each swallows
 * any Throwable, so a bad value leaves the view as it was. When $ipChange is set, every method
 * hands the call and its arguments to it and returns its result instead of running its own body.
 */
package com.taobao.taolive.double12.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.double12.view.WXGoodsPackageView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

public class WXGoodsPackageComponent extends WXComponent<WXGoodsPackageView> implements IEventObserver {
    /**
     * Patch hook read at the top of each method; while it is null, each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "tl-goods-package";
    private static final String PROP_HEIGHT = "height";
    private static final String PROP_HORIZONTAL_ALIGN = "horizontalAlign";
    private static final String PROP_IMG = "img";
    private static final String PROP_TEXT_COLOR = "textColor";
    private static final String PROP_VERTICAL_ALIGN = "verticalAlign";
    private static final String PROP_WIDTH = "width";
    /**
     * Host view built by initComponentHostView; it stays null until then, and every setter and
     * onEvent check it before use.
     */
    private WXGoodsPackageView mGoodsPackage;

    public WXGoodsPackageComponent(WXSDKInstance instance, WXVContainer container, BasicComponentData data) {
        super(instance, container, data);
        // Both constructors call init after super, so each instance registers for events exactly
        // once, whichever constructor is used.
        init();
    }

    public WXGoodsPackageComponent(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData data) {
        super(instance, container, type, data);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // Registers for the events listed by observeEvents; only destroy undoes this, so a
        // component that is never destroyed stays registered.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public boolean setProperty(String key, Object param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, param})).booleanValue();
        }
        // 65535 is a no-match marker outside 0..5, so an unknown key skips every setter and only
        // reaches super.setProperty.
        char c = 65535;
        // The hash narrows the key to one candidate and equals confirms it, so two keys sharing a
        // hash are not confused; for example "img" passes its case, sets c to 0 and ends in
        // setPackageImage.
        switch (key.hashCode()) {
            case -1221029593:
                if (key.equals("height")) {
                    c = 3;
                    break;
                }
                break;
            case -1178781136:
                if (key.equals(PROP_HORIZONTAL_ALIGN)) {
                    c = 5;
                    break;
                }
                break;
            case -1109843021:
                if (key.equals(PROP_VERTICAL_ALIGN)) {
                    c = 4;
                    break;
                }
                break;
            case 116076:
                if (key.equals(PROP_IMG)) {
                    c = 0;
                    break;
                }
                break;
            case 113126854:
                if (key.equals("width")) {
                    c = 2;
                    break;
                }
                break;
            case 1558221054:
                if (key.equals("textColor")) {
                    c = 1;
                    break;
                }
                break;
        }
        // Each value is turned into a String by WXUtils.getString with an empty-string default
        // before it reaches its setter.
        if (c == 0) {
            setPackageImage(WXUtils.getString(param, ""));
        } else if (c == 1) {
            setPackageTextColor(WXUtils.getString(param, ""));
        } else if (c == 2) {
            setImageWidth(WXUtils.getString(param, ""));
        } else if (c == 3) {
            setImageHeight(WXUtils.getString(param, ""));
        } else if (c == 4) {
            setVerticalAlign(WXUtils.getString(param, ""));
        } else if (c == 5) {
            setHorizontalAlign(WXUtils.getString(param, ""));
        }
        // Known keys are passed to the base class as well, and the base result is what the caller
        // receives.
        return super.setProperty(key, param);
    }

    @Override
    public WXGoodsPackageView initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WXGoodsPackageView) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Lcom/taobao/taolive/double12/view/WXGoodsPackageView;", new Object[]{this, context});
        }
        // Kept so later property calls and events can reach the view; building a new host view
        // replaces the reference.
        this.mGoodsPackage = new WXGoodsPackageView(context);
        // The render-success event is posted right after the view is created, before it is
        // returned or receives any properties.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.static_goods_package_render_success");
        return this.mGoodsPackage;
    }

    public void setPackageImage(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPackageImage.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        try {
            if (this.mGoodsPackage != null) {
                this.mGoodsPackage.setPackageImage(url);
            }
        } catch (Throwable unused) {
        }
    }

    public void setPackageTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPackageTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
            return;
        }
        try {
            if (this.mGoodsPackage != null) {
                // The colour string is parsed by WXResourceUtils.getColor and the resulting int is
                // handed to the view.
                this.mGoodsPackage.setPackageTextColor(WXResourceUtils.getColor(color));
            }
        } catch (Throwable unused) {
        }
    }

    public void setImageWidth(String width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setImageWidth.(Ljava/lang/String;)V", new Object[]{this, width});
            return;
        }
        try {
            // An empty width is skipped; otherwise it is parsed as a float, scaled by
            // WXViewUtils.getRealPxByWidth and truncated to int, so "100.5" becomes 100.5f before
            // scaling. A non-numeric string makes Float.valueOf throw, and the catch leaves the
            // width unchanged.
            if (this.mGoodsPackage != null && !TextUtils.isEmpty(width)) {
                this.mGoodsPackage.setImageWidth((int) WXViewUtils.getRealPxByWidth(Float.valueOf(width).floatValue()));
            }
        } catch (Throwable unused) {
        }
    }

    public void setImageHeight(String height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setImageHeight.(Ljava/lang/String;)V", new Object[]{this, height});
            return;
        }
        try {
            // Empty strings are not filtered here: Float.valueOf throws on "" and the catch leaves
            // the height unchanged. Height is converted with getRealPxByWidth, the same scale used
            // for width.
            if (this.mGoodsPackage != null) {
                this.mGoodsPackage.setImageHeight((int) WXViewUtils.getRealPxByWidth(Float.valueOf(height).floatValue()));
            }
        } catch (Throwable unused) {
        }
    }

    public void setVerticalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setVerticalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
            return;
        }
        try {
            // Any other value is ignored.
            if (this.mGoodsPackage != null && !TextUtils.isEmpty(align)) {
                // Matching is exact and case-sensitive, so "Top" is ignored; "center" maps to
                // CENTER_VERTICAL here but to CENTER_HORIZONTAL in setHorizontalAlign.
                if (TextUtils.equals(align, "top")) {
                    this.mGoodsPackage.setGravity(Gravity.TOP);
                } else if (TextUtils.equals(align, "bottom")) {
                    this.mGoodsPackage.setGravity(Gravity.BOTTOM);
                } else if (TextUtils.equals(align, "center")) {
                    this.mGoodsPackage.setGravity(Gravity.CENTER_VERTICAL);
                }
            }
        } catch (Throwable unused) {
        }
    }

    public void setHorizontalAlign(String align) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setHorizontalAlign.(Ljava/lang/String;)V", new Object[]{this, align});
            return;
        }
        try {
            // Any other value is ignored.
            if (this.mGoodsPackage != null && !TextUtils.isEmpty(align)) {
                // Same exact matching as setVerticalAlign; "left" and "right" map to Gravity.LEFT
                // and Gravity.RIGHT.
                if (TextUtils.equals(align, "left")) {
                    this.mGoodsPackage.setGravity(Gravity.LEFT);
                } else if (TextUtils.equals(align, "right")) {
                    this.mGoodsPackage.setGravity(Gravity.RIGHT);
                } else if (TextUtils.equals(align, "center")) {
                    this.mGoodsPackage.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        } catch (Throwable unused) {
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Base teardown runs first, then unregistering stops further events from reaching this
        // component.
        super.destroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
        } else if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event) && this.mGoodsPackage != null && (data instanceof Boolean)) {
            // true hides the package and false shows it; non-Boolean payloads and events before
            // the view exists are ignored.
            this.mGoodsPackage.setVisibility(((Boolean) data).booleanValue() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // Only this event is delivered to onEvent, and onEvent ignores any other name.
        return new String[]{"com.taobao.taolive.room.timeshift_babylist_visibility"};
    }

    // Lets patched code reach superclass methods, selected by the hash of their signature.
    public static Object ipc$super(WXGoodsPackageComponent component, String methodName, Object... args) {
        // One hash routes to super$destroy and returns null, the other to super$setProperty with
        // its result boxed as a Boolean; any other name throws InstantReloadException naming the
        // method and its hash.
        try {
            int hashCode = methodName.hashCode();
            if (hashCode != -1983604863) {
                if (hashCode != -39247480) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/taolive/double12/component/WXGoodsPackageComponent"));
                }
                return new Boolean(component.super$setProperty((String) args[0], args[1]));
            }
            component.super$destroy();
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked ones included, escape without wrapping;
     * the RuntimeException return type exists only so that callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls WXComponent.setProperty directly, bypassing this class's override, so that ipc$super
     * can reach it.
     */
    private boolean super$setProperty(String key, Object param) {
        return super.setProperty(key, param);
    }

    private void super$destroy() {
        super.destroy();
    }
}
