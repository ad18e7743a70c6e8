/*
 * Warns the user when the account is forced offline while a chat screen is mounted. On mount it
 * registers an event listener with the login service looked up for this identity and data source.
 * It then checks the account once for an existing kick-off. Both paths show the same dialog, which
 * offers to leave the screen or to log in again. Unmount removes the listener from the same
 * service instance.
 */
package com.taobao.message.uibiz.chat.feature;

import androidx.annotation.NonNull;

import com.taobao.etao.R;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginService;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

@ExportExtension
public class LoginCallbackFeature extends ChatBizFeature {

  public final static String NAME = "extension.message.chat.loginCallback";

  /**
   * The same instance must be passed to unRegisterListener on unmount, so it is kept as a field
   * rather than recreated.
   */
  private EventListener mKickOutEventListener;
  private ILoginService iLoginService;

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
    super.componentWillMount(componentGroup);
    addLoginCallback();
    checkKickOff();
  }

  @Override
  public void componentWillUnmount() {
    super.componentWillUnmount();
    // The lookup in addLoginCallback may yield null; in that case nothing was registered, so there
    // is nothing to remove.
    if(iLoginService != null){
      iLoginService.unRegisterListener(mKickOutEventListener);
    }
  }

  private void addLoginCallback(){
    mKickOutEventListener = new EventListener() {
      @Override
      public void onEvent(Event<?> event) {
        if (event == null) {
          return;
        }
        // Only events whose type equals "00009" raise the alert. arg1 is cast to String, so a
        // non-String arg1 throws ClassCastException.
        if (TextUtils.equals(event.type, "00009")) {
          String identity = (String) event.arg1;
          showKickOffAlert(mIdentity, identity);
        }
      }
    };
    iLoginService = GlobalContainer.getInstance().get(ILoginService.class, mIdentity, mDataSource);
    if(iLoginService != null){
      iLoginService.registerLoginListener(mKickOutEventListener);
    }
  }

  private void checkKickOff(){
    // The null check short-circuits, so checkKickOff is never called on a missing account.
    if (mIAccount != null && mIAccount.checkKickOff(mIdentity, mDataSource)) {
      showKickOffAlert(mIdentity,null);
    }
  }

  public void showKickOffAlert(String idnetity,String oldIdentity) {
    if (mContext != null) {
      // Both strings are resolved before posting, on the calling thread.
      final String title = mContext.getString(R.string.a5r);
      final String content = mContext.getString(R.string.a5q);
      // runOnUiThread runs the block at once when already on the UI thread, or posts it there
      // otherwise.
      mContext.runOnUiThread(() -> {
        // Without window focus the alert is dropped, not queued or retried.
        if (mContext.hasWindowFocus()) {
          TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(
              mContext);
          builder.title(title)

              .content(content)

              .negativeText(R.string.a4f)
              .onNegative((TBMaterialDialog dialog1, DialogAction dialogAction) -> {
                dialog1.dismiss();
                // Declining closes the dialog and finishes the whole activity.
                mContext.finish();
              })
              .positiveText(R.string.a63)
              .onPositive((TBMaterialDialog dialog1, DialogAction dialogAction) -> {
                if (iLoginService != null) {
                  // Accepting starts a login and keeps the screen open. When no login service was
                  // found, this only dismisses the dialog.
                  iLoginService.login(null);
                }
                dialog1.dismiss();
              });
          // Showing a dialog on a finishing activity is skipped. Any Throwable from build or show
          // is swallowed, so a failed alert cannot crash the screen.
          if(!mContext.isFinishing()) {
            try {
              builder.build().show();
            } catch (Throwable throwable) {
            }
          }
        }
      });
    }
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public long delayInitTime() {
    return 300;
  }


}
