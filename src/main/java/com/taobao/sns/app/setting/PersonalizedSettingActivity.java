/*
 * Shows a settings screen with one switch that controls the "show_guess" flag in the component
 * manager's preference store. createContentView inflates the layout, sets the switch from the
 * stored flag, and then attaches a listener. On each toggle, the listener stores the new flag,
 * tells PersonalRequestManager whether personalization is closed, and logs the click through
 * clickUT. Turning the switch off also opens the notice from showDialog. After that, the listener
 * either finishes all pages or sets a "refresh_home" flag, depending on SwitchConsult.
 */
package com.taobao.sns.app.setting;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISTitleBaseActivity;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.request.PersonalRequestManager;

public class PersonalizedSettingActivity extends ISTitleBaseActivity {
    public static transient volatile IpChange $ipChange;
    private SwitchCompat switchCompat;

    @Override // com.taobao.sns.activity.ISTitleBaseActivity
    public View createContentView(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createContentView.(Landroid/os/Bundle;)Landroid/view/View;",
                    new Object[]{this, bundle});
        }
        setHeaderTitle(R.string.a2p);
        createPage("PersonalizedSetting");
        View inflate = getLayoutInflater().inflate(R.layout.bf, null);
        SwitchCompat switchCompat2 = (SwitchCompat) inflate.findViewById(R.id.bfk);
        this.switchCompat = switchCompat2;
        // An absent flag counts as true, so the switch starts on until the user turns it off.
        boolean showGuess = EtaoComponentManager.getInstance().getSharePreference().getBoolean("key-value", "show_guess", true);
        // The state is set before the listener is attached, so this initial setChecked does not
        // store the flag, log a click or show the dialog.
        this.switchCompat.setChecked(showGuess);
        this.switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V",
                            new Object[]{this, compoundButton, new Boolean(isChecked)});
                    return;
                }
                if (isChecked) {
                    EtaoComponentManager.getInstance().getSharePreference().putBoolean("key-value", "show_guess", true).apply();
                    // The first argument is the inverse of the switch state, so checking the
                    // switch reports that personalization is open.
                    PersonalRequestManager.setIsPersonalClose(false, false);
                    PersonalizedSettingActivity.this.clickUT("open");
                } else {
                    EtaoComponentManager.getInstance().getSharePreference().putBoolean("key-value", "show_guess", false).apply();
                    PersonalRequestManager.setIsPersonalClose(true, false);
                    // The notice appears only when the switch is turned off, never when it is
                    // turned on.
                    PersonalizedSettingActivity.this.showDialog();
                    PersonalizedSettingActivity.this.clickUT("close");
                }
                // This runs after either branch, so every toggle ends by closing all pages or by
                // marking the home screen for refresh.
                if (SwitchConsult.isUseGuessCloseAppClose()) {
                    EtaoComponentManager.getInstance().getPageRouter().finishAll();
                } else {
                    EtaoComponentManager.getInstance().getSharePreference().putBoolean("key-value", "refresh_home", true).apply();
                }
            }
        });
        return inflate;
    }

    public void showDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showDialog.()V", new Object[]{this});
            return;
        }
        // The dialog has a title, a message and a single positive button with no listener, so
        // tapping the button only dismisses the dialog.
        AlertDialog.Builder title = new AlertDialog.Builder(this).setTitle(R.string.a1y);
        title.setMessage(R.string.a1x);
        title.setPositiveButton(R.string.a1v, null);
        AlertDialog create = title.create();
        create.show();
        // -1 is DialogInterface.BUTTON_POSITIVE. The button is fetched after show() because the
        // dialog creates its buttons then, and the null check covers a missing button.
        Button button = create.getButton(-1);
        if (button != null) {
            // -65536 is 0xFFFF0000, opaque red.
            button.setTextColor(-65536);
        }
    }

    /**
     * Sends a control-click event named "Button-" plus the action, for example "Button-close", on
     * the page "Page_PersonalizedSetting". If no IUTAction service is registered, nothing is
     * logged.
     */
    public void clickUT(String action) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("clickUT.(Ljava/lang/String;)V", new Object[]{this, action});
            return;
        }
        IUTAction iUTAction = UNWManager.getInstance().getService(IUTAction.class);
        if (iUTAction != null) {
            iUTAction.ctrlClicked("Page_PersonalizedSetting", "Button-" + action);
        }
    }

    /**
     * Always throws an InstantReloadException naming the method and its hash code. The catch
     * passes it through rethrow$, so it leaves this method unchanged.
     */
    public static Object ipc$super(PersonalizedSettingActivity activity, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/app/setting/PersonalizedSettingActivity"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, be thrown without a throws
     * clause. The declared return type only allows callers to write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
