/*
 * Displays a logo by wrapping a LogoController in a Weex component whose native view is a
 * FrameLayout. init always creates the controller, and initComponentHostView makes the root and
 * lets the controller build its views into it. setProperty turns the "isAnchor", "width" and
 * "height" properties into controller calls, converting sizes from Weex units to pixels, and then
 * hands every key to the superclass as well. destroy tears down the superclass, then the
 * controller, then clears the root. As in the other components, init and each override hand the
 * call to $ipChange when it is set.
 */
package com.taobao.taolive.room.ui.weexcomponent;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.ui.logo.LogoController;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.taobao.weex.utils.WXViewUtils;

/**
 * Logo微组件
 */
public class WXLogo extends WXComponent<FrameLayout> {
    /**
     * When non-null, this shared hook receives calls through ipc$dispatch in place of the method
     * bodies below.
     */
    public static transient volatile IpChange $ipChange;
    private static final String ISANCHOR = "isAnchor";
    public static final String NAME = "tl-logo";
    private static final String PROP_HEIGHT = "height";
    private static final String PROP_WIDTH = "width";
    /**
     * Created in init; it stays null only when a hook replaced init, which is the case the null
     * checks below cover.
     */
    private LogoController mLogoController;
    /**
     * Created in initComponentHostView; destroy null-checks it in case the host view was never
     * built.
     */
    private FrameLayout mRoot;

    public WXLogo(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, BasicComponentData basicComponentData) {
        super(wxSDKInstance, wxvContainer, basicComponentData);
        init();
    }

    public WXLogo(WXSDKInstance wxSDKInstance, WXVContainer wxvContainer, int i, BasicComponentData basicComponentData) {
        super(wxSDKInstance, wxvContainer, i, basicComponentData);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
        } else {
            this.mLogoController = new LogoController(getContext());
        }
    }

    @Override
    public boolean setProperty(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, value})).booleanValue();
        }
        // A String switch calls key.hashCode(), so a null key throws NullPointerException before
        // any case is tried.
        switch (key) {
            case ISANCHOR:
                // WXUtils.getBoolean is given false as the default, and the resulting boolean is
                // autoboxed to the Boolean that setAnchor takes.
                setAnchor(WXUtils.getBoolean(value, false));
                break;
            case PROP_WIDTH:
                // Empty or missing values are skipped. Otherwise the string is parsed as a float,
                // scaled by getRealPxByWidth and truncated to int; for example "100" becomes
                // 100.0f, and the scaled value loses its fraction in the cast. A non-numeric
                // string makes Float.valueOf throw NumberFormatException, which nothing here
                // catches.
                if (!TextUtils.isEmpty(WXUtils.getString(value, ""))) {
                    setWidth((int) WXViewUtils.getRealPxByWidth(Float.valueOf(WXUtils.getString(value, "0")).floatValue()));
                }
                break;
            case PROP_HEIGHT:
                if (!TextUtils.isEmpty(WXUtils.getString(value, ""))) {
                    // Height is scaled with getRealPxByWidth as well, so both dimensions share one
                    // width-based conversion factor.
                    setHeight((int) WXViewUtils.getRealPxByWidth(Float.valueOf(WXUtils.getString(value, "0")).floatValue()));
                }
                break;
            default:
                break;
        }
        // Every key, handled above or not, also reaches the superclass, and the superclass result
        // is what this method returns.
        return super.setProperty(key, value);
    }

    public void setAnchor(Boolean bool) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogoController logoController = this.mLogoController;
            if (logoController != null) {
                // The Boolean passes straight to the controller; with no controller the call does
                // nothing.
                logoController.setAnchor(bool);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setAnchor.(Ljava/lang/Boolean;)V", new Object[]{this, bool});
    }

    public void setWidth(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogoController logoController = this.mLogoController;
            if (logoController != null) {
                logoController.setWidth(i);
            }
        } else {
            // The int is boxed because ipc$dispatch takes its arguments as an Object array.
            ipChange.ipc$dispatch("setWidth.(I)V", new Object[]{this, Integer.valueOf(i)});
        }
    }

    public void setHeight(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LogoController logoController = this.mLogoController;
            if (logoController != null) {
                logoController.setHeight(i);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setHeight.(I)V", new Object[]{this, Integer.valueOf(i)});
    }

    @Override
    public FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (FrameLayout) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Landroid/widget/FrameLayout;", new Object[]{this, context});
        }
        this.mRoot = new FrameLayout(context);
        LogoController logoController = this.mLogoController;
        if (logoController != null) {
            // The controller builds its views into the fresh root before the root is returned to
            // Weex as the host view.
            logoController.initView(this.mRoot);
        }
        return this.mRoot;
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Superclass teardown first, then the controller, then any child views left in the root
        // are detached.
        super.destroy();
        LogoController logoController = this.mLogoController;
        if (logoController != null) {
            logoController.destroy();
        }
        FrameLayout frameLayout = this.mRoot;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
    }

    /**
     * Routes hot-patched calls to the superclass implementations, keyed by the method name's hash.
     */
    public static Object ipc$super(WXLogo logo, String methodName, Object... args) {
        try {
            // Two hash cases route to the destroy and setProperty bridges, and setProperty's
            // result is boxed back to Boolean. Unknown names raise InstantReloadException.
            switch (methodName.hashCode()) {
                case -1983604863:
                    logo.super$destroy();
                    return null;
                case -39247480:
                    // args must hold the key at index 0 and the value at index 1; a shorter array
                    // throws ArrayIndexOutOfBoundsException, which is rethrown unchanged below.
                    return Boolean.valueOf(logo.super$setProperty((String) args[0], args[1]));
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/weexcomponent/WXLogo"));
            }
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Erasure turns the cast into a no-op, so the throwable escapes unwrapped while the declared
     * return type keeps callers' throw statements legal.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * This bridge lets the static ipc$super reach the superclass setProperty.
     */
    private boolean super$setProperty(String key, Object value) {
        return super.setProperty(key, value);
    }

    private void super$destroy() {
        super.destroy();
    }
}
