/*
 * Binds a Weex element to a WXInputView, which initComponentHostView creates and keeps in
 * mInputView. setProperty sends the placeholder and textColor attributes to setters that write
 * into the view when it exists, and passes every key on to the base class. The constructors
 * register with TBLiveEventCenter and destroy unregisters, so in between the component receives
 * the event from observeEvents and hides or shows the input. When $ipChange is set, each method
 * hands off to it instead of running its own body.
 */
package com.taobao.taolive.double12.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.taolive.double12.view.WXInputView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

public class WXInputComponent extends WXComponent<WXInputView> implements IEventObserver {
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "tl-input";
    private static final String PROP_TEXT = "placeholder";
    private static final String PROP_TEXT_COLOR = "textColor";
    /**
     * Null until initComponentHostView runs; the setters and onEvent skip their work while it is
     * null.
     */
    private WXInputView mInputView;

    public WXInputComponent(WXSDKInstance instance, WXVContainer container, BasicComponentData data) {
        super(instance, container, data);
        init();
    }

    public WXInputComponent(WXSDKInstance instance, WXVContainer container, int type, BasicComponentData data) {
        super(instance, container, type, data);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // This registration is paired with the unregister call in destroy.
        TBLiveEventCenter.getInstance().registerObserver(this);
    }

    @Override
    public WXInputView initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (WXInputView) ipChange.ipc$dispatch("initComponentHostView.(Landroid/content/Context;)Lcom/taobao/taolive/double12/view/WXInputView;", new Object[]{this, context});
        }
        this.mInputView = new WXInputView(context);
        return this.mInputView;
    }

    @Override
    public boolean setProperty(String key, Object param) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("setProperty.(Ljava/lang/String;Ljava/lang/Object;)Z", new Object[]{this, key, param})).booleanValue();
        }
        // 65535 marks no match, so keys other than placeholder and textColor only reach
        // super.setProperty; for example "textColor" matches its hash, passes equals, sets c to 1
        // and calls setTextColor.
        char c = 65535;
        int hashCode = key.hashCode();
        if (hashCode != -1063571914) {
            if (hashCode == 598246771 && key.equals("placeholder")) {
                c = 0;
            }
        } else if (key.equals("textColor")) {
            c = 1;
        }
        if (c == 0) {
            setPlaceHolder(WXUtils.getString(param, ""));
        } else if (c == 1) {
            setTextColor(WXUtils.getString(param, ""));
        }
        return super.setProperty(key, param);
    }

    public void setPlaceHolder(String placeholder) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setPlaceHolder.(Ljava/lang/String;)V", new Object[]{this, placeholder});
            return;
        }
        // No empty check here, so an empty placeholder still reaches the view.
        WXInputView inputView = this.mInputView;
        if (inputView != null) {
            inputView.setPlaceholder(placeholder);
        }
    }

    public void setTextColor(String color) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setTextColor.(Ljava/lang/String;)V", new Object[]{this, color});
        } else if (this.mInputView != null && !TextUtils.isEmpty(color)) {
            // Empty colours are skipped; the string is handed to the view unparsed.
            this.mInputView.setTextColor(color);
        }
    }

    @Override
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Base teardown runs before unregistering from the event center.
        super.destroy();
        TBLiveEventCenter.getInstance().unregisterObserver(this);
    }

    @Override
    public void onEvent(String event, Object data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onEvent.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, event, data});
        } else if ("com.taobao.taolive.room.timeshift_babylist_visibility".equals(event)) {
            WXInputView inputView = this.mInputView;
            if (inputView != null && (data instanceof Boolean)) {
                // true hides the input and false shows it; other payloads are ignored.
                inputView.setVisibility(((Boolean) data).booleanValue() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public String[] observeEvents() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (String[]) ipChange.ipc$dispatch("observeEvents.()[Ljava/lang/String;", new Object[]{this});
        }
        // onEvent acts only on this event name, the same one the goods package component observes.
        return new String[]{"com.taobao.taolive.room.timeshift_babylist_visibility"};
    }

    // Lets patched code reach superclass methods, selected by the hash of their signature.
    public static Object ipc$super(WXInputComponent component, String methodName, Object... args) {
        // One hash routes to super$destroy and returns null, the other to super$setProperty boxed
        // as a Boolean; any other name throws InstantReloadException.
        try {
            int hashCode = methodName.hashCode();
            if (hashCode != -1983604863) {
                if (hashCode != -39247480) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/double12/component/WXInputComponent"));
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
     * The cast to T lets checked throwables escape unwrapped; the return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bypasses this class's override so that ipc$super reaches WXComponent.setProperty.
     */
    private boolean super$setProperty(String key, Object param) {
        return super.setProperty(key, param);
    }

    private void super$destroy() {
        super.destroy();
    }
}
