/*
 * Hosts the sponsor logo as a room frame and delegates all logo work to a LogoController built in
 * the constructor with the anchor flag. onCreateView inflates the view, hide cancels the pending
 * alarm, and onDestroy hides first and then destroys the controller so its receiver is
 * unregistered. A video status of 5 also hides the frame.
 */
package com.taobao.taolive.room.ui.logo;

import android.content.Context;
import android.view.ViewStub;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;

public class LogoFrame extends BaseFrame {
    public transient static volatile IpChange $ipChange;

    private LogoController mLogoController;

    public LogoFrame(Context context, boolean z) {
        super(context);
        // Creating the controller registers its broadcast receiver at once, so onDestroy must run
        // to release it; setAnchor comes before any view exists so the first showLogo sees it.
        mLogoController = new LogoController(context);
        mLogoController.setAnchor(z);
    }

    public void onCreateView(ViewStub viewStub) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreateView.(Landroid/view/ViewStub;)V", new Object[]{this, viewStub});
            return;
        }
        if (mLogoController != null) {
            mLogoController.initView(viewStub);
        }
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
            return;
        }
        // Only the alarm is cancelled; the receiver stays registered and the entry list is kept,
        // so a later showLogo call can set a new alarm.
        super.hide();
        if (mLogoController != null) {
            mLogoController.cancelAlarm();
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // hide runs first so the alarm is cancelled before destroy unregisters the receiver.
        hide();
        if (mLogoController != null) {
            mLogoController.destroy();
        }
    }

    public void onVideoStatusChanged(int status) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onVideoStatusChanged.(I)V", new Object[]{this, new Integer(status)});
            return;
        }
        super.onVideoStatusChanged(status);
        if (status == 5) {
            hide();
        }
    }

    /**
     * Lets the dispatch target reach the superclass versions of hide and onVideoStatusChanged,
     * chosen by the hash of the method string; any other string throws InstantReloadException.
     */
    public static Object ipc$super(LogoFrame frame, String method, Object... args) {
        try {
            switch (method.hashCode()) {
                case -1775111991:
                    frame.super$hide();
                    return null;
                case 588897590:
                    frame.super$onVideoStatusChanged(((Number) args[0]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        method, Integer.valueOf(method.hashCode()), "com/taobao/taolive/room/ui/logo/LogoFrame"));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
    }

    private void super$hide() {
        super.hide();
    }
}
