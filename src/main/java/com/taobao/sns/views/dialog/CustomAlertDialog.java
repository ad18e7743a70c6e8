/*
 * Dialog built from a title, a caller-supplied middle LinearLayout and, optionally, a row of
 * command buttons. setCustomDialog stores its arguments, inflates the frame with initView, then
 * setupContentView attaches the middle view and buttons and sizes the window. setupContentView
 * reads the button list only once, so setBottonCommands must come before setCustomDialog. Buttons
 * report back through onReceiveCommmand, and Dialogdismiss runs the positive or negative listener
 * by code; both paths end in dismiss, which detaches the middle view. Each method defers to
 * ipc$dispatch when the static $ipChange is set.
 */
package com.taobao.sns.views.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.app.web.rebate.ROButtonCommand;
import com.taobao.sns.views.common.BaseCommand;
import com.taobao.sns.views.common.BaseReceiver;
import com.taobao.sns.views.common.CommandButton;

import java.util.List;

public class CustomAlertDialog extends ISDialog implements BaseReceiver {
    public static transient volatile IpChange $ipChange;
    /**
     * setCustomDialog sets this to null and nothing else in this class assigns it, so the message
     * in Dialogdismiss is only sent if a dispatched path provides one.
     */
    private Handler clickHandler;
    private LinearLayout ll_bottom_content;
    private LinearLayout ll_content_view;
    private View mDialogContentView;
    private View mMiddleView;
    private DialogClickListener mNegtiClickListener;
    private DialogClickListener mPostiClickListener;
    private List<ROButtonCommand> mROButtonCommands;
    private String mTitle;
    private TextView tv_title_view;
    /**
     * Defaults to 11; only the value 4 makes setupContentView build the command-button row.
     */
    private int flag_bottom = 11;
    private Context mContext;

    public interface DialogClickListener {
        void onDialogClickListener();
    }

    public CustomAlertDialog(Context context, int i) {
        super(context, i);
        this.mContext = context;
    }

    /**
     * A null or empty title becomes "". The order matters: initView must run before
     * setupContentView, which uses the containers initView looks up.
     */
    public void setCustomDialog(String title, LinearLayout linearLayout, final DialogClickListener positiveClickListener, DialogClickListener negativeClickListener, int flagBottom) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(title)) {
                this.mTitle = title;
            } else {
                this.mTitle = "";
            }
            this.mMiddleView = linearLayout;
            this.mPostiClickListener = positiveClickListener;
            this.mNegtiClickListener = negativeClickListener;
            this.clickHandler = null;
            this.flag_bottom = flagBottom;
            this.mDialogContentView = initView();
            setupContentView();
            return;
        }
        ipChange.ipc$dispatch("setCustomDialog.(Ljava/lang/String;Landroid/widget/LinearLayout;Lcom/taobao/sns/views/dialog/CustomAlertDialog$DialogClickListener;Lcom/taobao/sns/views/dialog/CustomAlertDialog$DialogClickListener;I)V", new Object[]{this, title, linearLayout, positiveClickListener, negativeClickListener, new Integer(flagBottom)});
    }

    /**
     * Called at the end of setupContentView, after the content view is set on the window.
     */
    private void changeSizeToFitSceen() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the dialog spans the full width and is
            // only as tall as its content.
            attributes.width = -1;
            attributes.height = -2;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attributes);
            return;
        }
        ipChange.ipc$dispatch("changeSizeToFitSceen.()V", new Object[]{this});
    }

    /**
     * Looks up the title view and the two content containers for later steps. It also writes
     * mTitle into the title view, so mTitle must be assigned before this runs.
     */
    private View initView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("initView.()Landroid/view/View;", new Object[]{this});
        } else {
        	View inflate = getLayoutInflater().inflate(R.layout.k1, null);
            this.tv_title_view = (TextView) inflate.findViewById(R.id.bzr);
            this.tv_title_view.setText(this.mTitle);
            this.ll_content_view = (LinearLayout) inflate.findViewById(R.id.tw);
            this.ll_bottom_content = (LinearLayout) inflate.findViewById(R.id.tx);
            return inflate;
            
        }
    }

    private void setupContentView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mMiddleView;
            if (view != null) {
                // addView fails if the view already has a parent; dismiss removes it again, so the
                // same view can be passed to a later setCustomDialog.
                this.ll_content_view.addView(view);
            }
            
            // With flag 4, the bottom container is cleared and rebuilt from mROButtonCommands; any
            // other flag keeps the bottom content from the layout. A null list leaves the row
            // empty.
            if (4 == flag_bottom) {
                this.ll_bottom_content.removeAllViews();
                List<ROButtonCommand> list = this.mROButtonCommands;
                if (list != null) {
                    int size = list.size();
                    Resources resources = getContext().getResources();
                    // One params object is shared by every divider: its width and bottom margin
                    // come from dimen m9, and its height is -1 (MATCH_PARENT).
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.m9), -1);
                    layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.m9);
                    for (int i = 0; i < size; i++) {
                        ROButtonCommand buttonCommand = this.mROButtonCommands.get(i);
                        CommandButton commandButton = (CommandButton) LayoutInflater.from(this.mContext).inflate(R.layout.k8, this.ll_bottom_content, false);
                        // Ids run from 10000 by index; for example, the third button gets 10002.
                        commandButton.setId(10000 + i);
                        commandButton.setText(buttonCommand.title);
                        commandButton.setButtonCommand(buttonCommand);
                        // Registering the dialog as the receiver routes a tapped command to
                        // onReceiveCommmand, which closes the dialog.
                        buttonCommand.setCommandReceiver(this);
                        this.ll_bottom_content.addView(commandButton);
                        // Dividers go between buttons only: three commands give three buttons and
                        // two dividers.
                        if (i != size - 1) {
                            View view2 = new View(getContext());
                            view2.setBackgroundResource(R.color.tl);
                            view2.setLayoutParams(layoutParams);
                            this.ll_bottom_content.addView(view2);
                        }
                    }
                }
                
            }
            super.setContentView(this.mDialogContentView);
            changeSizeToFitSceen();
        } else {
            ipChange.ipc$dispatch("setupContentView.()V", new Object[]{this});
        }
    }

    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
        }
    }

    /**
     * -1 runs the positive listener and 0 the negative one; each is cleared after firing so it
     * runs at most once. Any positive value stores the value under "sectionIndex" with what 1.
     * Codes below -1 neither fire a listener nor dismiss.
     */
    public void Dialogdismiss(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            if (i == -1) {
                message.what = -1;
                DialogClickListener dialogClickListener = this.mPostiClickListener;
                if (dialogClickListener != null) {
                    dialogClickListener.onDialogClickListener();
                    this.mPostiClickListener = null;
                }
                dismiss();
            } else if (i == 0) {
                message.what = 0;
                DialogClickListener dialogClickListener2 = this.mNegtiClickListener;
                if (dialogClickListener2 != null) {
                    dialogClickListener2.onDialogClickListener();
                    this.mNegtiClickListener = null;
                }
                dismiss();
            } else if (i > 0) {
                message.what = 1;
                bundle.putInt("sectionIndex", i);
                message.setData(bundle);
                dismiss();
            }
            // The built message is posted only if a handler exists; otherwise the code only
            // affects the listeners and dismissal.
            Handler handler = this.clickHandler;
            if (handler != null) {
                handler.sendMessage(message);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("Dialogdismiss.(I)V", new Object[]{this, new Integer(i)});
    }

    public void setBottonCommands(List<ROButtonCommand> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mROButtonCommands = list;
        } else {
            ipChange.ipc$dispatch("setBottonCommands.(Ljava/util/List;)V", new Object[]{this, list});
        }
    }

    /**
     * Detaches the middle view so it can be added to a container again, and drops both listeners
     * before the superclass closes the dialog.
     */
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.mMiddleView;
            if (view != null) {
                this.ll_content_view.removeView(view);
            }
            this.mPostiClickListener = null;
            this.mNegtiClickListener = null;
            super.dismiss();
            return;
        }
        ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
    }

    /**
     * The command itself is ignored; any command from a button just closes the dialog.
     */
    public void onReceiveCommmand(BaseCommand baseCommand) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            dismiss();
        } else {
            ipChange.ipc$dispatch("onReceiveCommmand.(Lcom/taobao/sns/views/common/BaseCommand;)V", new Object[]{this, baseCommand});
        }
    }

    /**
     * Each recognized hash routes to the super$dismiss, super$onCreate or super$setContentView
     * helper; any other name throws an InstantReloadException, rethrown unchecked.
     */
    public static Object ipc$super(CustomAlertDialog customAlertDialog, String methodName, Object... args) {
        try {
            int hashCode = methodName.hashCode();
            if (hashCode == -1373052399) {
                customAlertDialog.super$dismiss();
                return null;
            } else if (hashCode == -641568046) {
                customAlertDialog.super$onCreate((Bundle) args[0]);
                return null;
            } else if (hashCode == 1683598447) {
                customAlertDialog.super$setContentView((View) args[0]);
                return null;
            }
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/dialog/CustomAlertDialog"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * These helpers reach the superclass versions directly, skipping this class's overrides; for
     * example, super$dismiss skips the removal of the middle view.
     */
    private void super$setContentView(View view) {
        super.setContentView(view);
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void super$dismiss() {
        super.dismiss();
    }
}
