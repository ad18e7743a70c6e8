/*
 * Header view for the sale home screen that claims a coupon and shows the outcome in a full-screen
 * popup. tryToGetCoupon closes any earlier popup and progress dialog, shows a new progress dialog
 * and starts TMHomePopDataModel.getCoupon. The answer comes back as a GetCouponDataEvent on the
 * bus, where the handler registered in initView dismisses the progress dialog and builds the
 * result popup. processClick sends logged-out users to login first, and LoginResultImpl retries
 * the claim once login reports back. The two fields hold the progress dialog and the result popup
 * currently open.
 */
package com.cyrarex.mobile.temai;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrarex.mobile.common.event.SimpleEventHandler;
import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.common.uicomponent.dialog.SafeProgressDialog;
import com.cyrarex.mobile.login.LoginComponent;
import com.cyrarex.mobile.login.data.LoginInfo;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import in.srain.cube.request.JsonData;
import in.srain.cube.util.LocalDisplay;

import java.math.BigDecimal;

public class TMHomeHeader extends LinearLayout {

  private ProgressDialog mProgressDialog;
  private PopupWindow mResultWindow;

  public TMHomeHeader(Context context) {
    super(context);
    initView();
  }

  public TMHomeHeader(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.tm_home_header, this);
    // Setting a click listener, even an empty one, makes the header clickable so it consumes taps
    // itself.
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });

    BusProvider.bindContextAndHandler(getContext(), new SimpleEventHandler() {

      @Subscribe
      @SuppressWarnings("unused")
      public void onGetCouponDataEvent(TMHomePopDataModel.GetCouponDataEvent event) {
        // Relies on tryToGetCoupon having shown the progress dialog before this event arrives.
        mProgressDialog.dismiss();
        mResultWindow = createManualInputPopupWindow(event.rawData);
      }

    }).tryToRegisterIfNot();

  }

  private void processClick() {
    if (LoginInfo.getInstance().isLogin()) {
      tryToGetCoupon();
    } else {
      // The cast needs the view to live in an Activity; of the two listeners only the second acts,
      // starting login with a callback that retries the claim.
      CommonAlertDialog commitDialog = new CommonAlertDialog((Activity) getContext(), "提示", "你尚未登录，无法领取红包", "登录", "算了",
          new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
          }, new OnClickListener() {
        @Override
        public void onClick(View v) {
          LoginComponent.getInstance().login(getContext(), new LoginResultImpl());
        }
      });
      commitDialog.show();

    }
  }

  private void tryToGetCoupon() {
    // Closing both first keeps at most one progress dialog and one result popup open at a time.
    hideResultDialog();
    hideProgressDialog();

    mProgressDialog = SafeProgressDialog.show(getContext(), "", "领取中，请稍后...", true, true);

    TMHomePopDataModel.getCoupon();
  }

  private void hideProgressDialog() {
    if (mProgressDialog != null) {
      mProgressDialog.dismiss();
      mProgressDialog = null;
    }
  }

  private void hideResultDialog() {
    if (mResultWindow != null) {
      mResultWindow.dismiss();
      mResultWindow = null;
    }
  }

  /**
   * Maps the ret code to a message: 0 builds the coupon text with amount and expiry, 1 says the
   * coupons have not started yet, 3 that they are gone, 4 that the user already claimed today, and
   * any other code gives a generic miss message.
   */
  private CharSequence getResultString(JsonData data) {
    CharSequence ret;
    int flag = data.optInt("ret");
    switch (flag) {
      case 0: {
        JsonData resultData = data.optJson("result");
        // The amount arrives in cents and is shown in yuan, so an amount of 1250 shows as 12.5.
        String amount = BigDecimal.valueOf(resultData.optInt("amount"), 2).stripTrailingZeros().toPlainString();

        String pre = "哇喔，恭喜您抢到了";
        String post = "请抓紧使用哦！";
        String mid = "元一淘特卖红包！\n剩余";
        String expireTime = resultData.optString("expireTimeStr");
        
        // Offset of the expiry text; with pre of 9 characters, an amount of 12.5 (4 characters)
        // and mid of 11, it starts at 24.
        int start = pre.length() + String.valueOf(amount).length() + mid.length();

        SpannableString spannableString = new SpannableString(pre + amount + mid + expireTime + post);
        ret = spannableString;
        // The amount span covers pre.length up to pre.length plus the amount length, 9 to 13 in
        // that example, and is enlarged and coloured orange like the expiry text.
        spannableString.setSpan(new RelativeSizeSpan(1.3f), pre.length(), pre.length() + String.valueOf(amount).length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), pre.length(),
                pre.length() + String.valueOf(amount).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6600")), start, start
                + expireTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
      break;

      case 1:
        ret = "亲，您到得好早！一淘特卖红包还没有开始发哟～\n记得10点准时来抢！祝好运！";
        break;
      case 3:
        ret = "好遗憾……今天的一淘特卖红包已经被抢光了……";
        break;
      case 4:
        ret = "亲～您今天已经领过了，记得明天再来领哦～";
        break;
      default:
        ret = "咦咦？一淘特卖红包没能降临到您身上……\n一定是领取的姿势不对，明天领的时候记得换个姿势！";
    }
    return ret;
  }

  /**
   * The popup fills the screen, is shown at once anchored on this header, and its button closes it
   * through hideResultDialog.
   */
  private PopupWindow createManualInputPopupWindow(JsonData ret) {
    JsonData data = ret.optJson("data");
    View popupWindowView = LayoutInflater.from(getContext()).inflate(R.layout.tm_home_popup, null);
    PopupWindow mPopupWindow = new PopupWindow(popupWindowView, LocalDisplay.SCREEN_WIDTH_PIXELS,
            LocalDisplay.SCREEN_HEIGHT_PIXELS);
    // Activate on touch:
    mPopupWindow.setFocusable(true);
    // A non-null background lets a focusable popup close on the back key or an outside touch.
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    mPopupWindow.showAtLocation(TMHomeHeader.this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

    CharSequence str = getResultString(data);

    TextView resultTV = (TextView) popupWindowView.findViewById(R.id.tm_home_popup_result);
    resultTV.setText(str);

    View viewById = popupWindowView.findViewById(R.id.tm_home_popup_btn_go_to_shop);
    viewById.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hideResultDialog();
      }
    });

    return mPopupWindow;
  }

  private class LoginResultImpl implements LoginComponent.LoginResult {

    @Override
    public void onLoginResult() {
      tryToGetCoupon();
    }
  }
}
