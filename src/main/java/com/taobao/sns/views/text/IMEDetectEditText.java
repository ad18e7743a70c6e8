/*
 * Provides an EditText that lets a registered handler see the Back key release before the input
 * method handles it. If the handler returns true, the event is consumed; otherwise the default
 * pre-IME handling runs. ipc$super and super$onKeyPreIme let the $ipChange hook call the
 * superclass onKeyPreIme.
 */
package com.taobao.sns.views.text;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class IMEDetectEditText extends EditText {
    public static transient volatile IpChange $ipChange;
    public IMEDetectEditText(Context context) {
        super(context);
    }

    public IMEDetectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMEDetectEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * onClose returns true to consume the Back release, or false to let the default EditText
     * handling run.
     */
    public interface SoftKeyBoardCloseHandler {
        boolean onClose();
    }
    /**
     * While null, onKeyPreIme always defers to the superclass.
     */
    private SoftKeyBoardCloseHandler mHandler;

    public void setSoftKeyBoardCloseHandler(SoftKeyBoardCloseHandler handler) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSoftKeyBoardCloseHandler.(Lcom/taobao/sns/views/text/IMEDetectEditText$SoftKeyBoardCloseHandler;)V", new Object[] { this, handler });
            return;
        }

        this.mHandler = handler;
    }

    /**
     * The Back check reads event.getKeyCode(), not the keyCode parameter.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Boolean)ipChange.ipc$dispatch("onKeyPreIme.(ILandroid/view/KeyEvent;)Z", new Object[] { this, new Integer(keyCode), event });
        }

        // Key down and key up both pass through here, so onClose() runs only on key up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && mHandler != null) {
            if (mHandler.onClose()) {
                return true;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    // Entry point for the instant-reload runtime to call super methods of this view.
    public static Object ipc$super(IMEDetectEditText editText, String methodName, Object... args) {
        try {
            // Only one method-name hash is accepted, and any other name raises
            // InstantReloadException; the accepted one reads args[0] as the key code and args[1]
            // as the KeyEvent.
            if (methodName.hashCode() != -369979614) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/text/IMEDetectEditText"));
            }
            boolean handled = editText.super$onKeyPreIme(((Number) args[0]).intValue(), (KeyEvent) args[1]);
            return new Boolean(handled);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Calls the superclass onKeyPreIme directly, skipping this class's override, so the dispatch
     * in ipc$super does not reach the handler again.
     */
    private boolean super$onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }
}
