/*
 * EditText that tells a registered listener when the back key is released while the view has
 * focus. onKeyPreIme sees keys before the input method does; on a back-key release it still runs
 * the base handling, calls notifyOnKeyBoardHide, and returns false so the event is not consumed
 * here. Every other key goes to the base implementation. As in the adapter, the static $ipChange
 * hook can take over each method, and ipc$super can reach the base onKeyPreIme through
 * super$onKeyPreIme.
 */
package com.alibaba.triver.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TBEditText extends AppCompatEditText {
    public static transient volatile IpChange $ipChange;

    /**
     * At most one listener; while it is null, back-key releases notify no one.
     */
    private TBEditText.OnKeyBordHideListener keyBordHideListener;

    public interface OnKeyBordHideListener {
        void onKeyBordHide();
    }


    public TBEditText(Context context) {
        super(context);
    }

    /**
     * This two-argument form is the one used when the view is inflated from XML.
     */
    public TBEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TBEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return (boolean) ipChange$.ipc$dispatch("onKeyPreIme.(ILandroid/view/KeyEvent;)Z", new Object[]{this, new Integer(keyCode), event});
        }

        // Only ACTION_UP counts, so one back press gives one notification rather than one for the
        // down event and one for the up event.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            // The base result is discarded; returning false leaves the event unconsumed so it
            // continues to the input method.
            super.onKeyPreIme(keyCode, event);
            notifyOnKeyBoardHide();
            return false;
        }

        return super.onKeyPreIme(keyCode, event);
    }

    /**
     * Replaces any earlier listener.
     */
    public void setKeyBordHideListener(TBEditText.OnKeyBordHideListener listener) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setKeyBordHideListener.(Lcom/alibaba/triver/basic/view/TBEditText$OnKeyBordHideListener;)V", new Object[]{this, listener});
            return;
        }

        keyBordHideListener = listener;
    }

    public void notifyOnKeyBoardHide() {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("notifyOnKeyBoardHide.()V", new Object[]{this});
            return;
        }

        if (keyBordHideListener != null) {
            keyBordHideListener.onKeyBordHide();
        }
    }

    // Instant Run entry point for super calls; only onKeyPreIme is supported.
    public static Object ipc$super(TBEditText text, String methodName, Object... args) {
        try {
            // Any method name whose hash differs from the single accepted value throws; a match
            // calls the base onKeyPreIme with args[0] unboxed as the key code and args[1] as the
            // event, and boxes the result.
            if (methodName.hashCode() != -369979614) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/triver/basic/view/TBEditText"));
            }
            boolean onKeyPreIme = text.super$onKeyPreIme(((Number) args[0]).intValue(), (KeyEvent) args[1]);
            return new Boolean(onKeyPreIme);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot use super, so this private bridge gives ipc$super access to the base
     * implementation.
     */
    private boolean super$onKeyPreIme(int keyCode, KeyEvent event) {
        return super.onKeyPreIme(keyCode, event);
    }
}
