/*
 * Decides whether a first-run cart guide should appear, and shows it as a small animation popup
 * above the cart tab view. Tapping the popup opens a full-width image dialog that leads to the
 * cart. Tuning values come from the remote config namespace through getOrangeValue, with
 * hard-coded defaults as fallback. Two local-store keys hold the state: one marks the install as
 * new and the other marks the guide as already shown. init re-runs showTabTips on each config
 * update, but only after showTabTips has stored cartView at least once.
 */
package com.cyrarex;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwbase.tools.ScaleUtils;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unwimage.UNWLottieView;
import telnenor.com.unwlottiedialog.LottieData;
import telnenor.com.unwlottiedialog.LottieDialogCallback;
import telnenor.com.unwlottiedialog.UNWLottieDialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.ali.protodb.lsdb.Key;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.orange.OConfigListener;
import com.taobao.sns.utils.LocalDisplay;

import java.util.Map;

public class HomeFirstManager {

  /**
   * Keys for the remote config namespace, read only through the private getters near the end of
   * the class.
   */
  private static final String SWITCH = "switch";

  private static final String TAG = "CartGuide";

  private static final String TIPS = "tips";

  private static final String TIPSWIDTH = "tipswidth";

  private static final String TIPSHEIGHT = "tipsheight";

  private static final String TIPSJUMP = "tipsJumpNew";
  private static final String TIPSJUMPWIDTH = "tipsJumpWidthNew";
  private static final String TIPSJUMPHEIGHT = "tipsJumpHeightNew";

  /**
   * Local-store keys: newDownloader marks a new install and homeNewUserShow marks the guide as
   * shown; any non-empty stored value counts as set.
   */
  private static final String newDownloader = "newDownloader";
  private static final String homeNewUserShow = "homeNewUserShow";
  /**
   * cart view
   */
  public View cartView;

  /**
   * Held in memory only, so it lasts for this process; the persistent mark is written separately
   * by setIsCurrentNew.
   */
  private boolean isCurrentNew = false;


  public boolean getIsCurrentNew() {
    return isCurrentNew;
  }

  /**
   * Writes the new-install mark whatever the argument, so a call with false still makes
   * isHasNewerTag true on later launches.
   */
  public void setIsCurrentNew(boolean isCurrentNew) {
    this.isCurrentNew = isCurrentNew;

    ILSDB lsdbService = UNWManager.getInstance().getService(ILSDB.class);
    if (lsdbService !=null) {
      lsdbService.insertString(new Key(newDownloader),"ok");
    }

  }

  /**
   * Only the exact string "true" turns the guide on; a missing key falls back to "false".
   */
  private boolean switchUse(){
    return TextUtils.equals(getSwitch(),"true");
  }

  private static HomeFirstManager sInstance = new HomeFirstManager();

  public static HomeFirstManager getInstance() {
    return sInstance;
  }

  private HomeFirstManager() {
  }

  private static final String OTAG = "tag";

  private static final String NAMESPACE = "newerGuide";


  public void init(Activity context) {
    IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
    if (iOrange != null) {
      iOrange.registerListener(new String[]{NAMESPACE}, new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
          // cartView stays null until the first showTabTips call, so config updates that arrive
          // earlier do nothing.
          if (cartView != null) {
            cartView.postDelayed(new Runnable() {
              @Override
              public void run() {
                HomeFirstManager.getInstance().showTabTips(context,cartView);
              }
            },200);
          }


        }
      }, true);
      iOrange.getConfigs(NAMESPACE);
    }
  }
  /**
   * A value of 0 means not yet computed; getABBucket fills it in lazily.
   */
  private int abBuncket = 0;

  /**
   * True if this process was flagged new, or the install is new and the guide is unshown, or
   * isNeedShow allows the guide, or showTabTipsReal got past its position check in this process.
   * The isNeedShow call may write the shown mark as a side effect.
   */
  public boolean getIsCurrentProcessNew() {
    if (getIsCurrentNew()){
      return true;
    }
    if (!isHasLocalTag()) {
      if (isHasNewerTag()) {
        return true;
      }
    }
    if (isNeedShow()) {
      return true;
    }

    return isCurrentProcessNew;
  }

  /**
   * Example: switch "true", no shown mark, new-install mark present, bucket 2 gives true. With
   * bucket 1 it saves the shown mark and returns false, so the guide is suppressed for good. When
   * the switch is off and the "tag" key is non-empty, the shown mark is also saved.
   */
  private boolean isNeedShow() {
    if (switchUse()) {
      if (!isHasLocalTag()) {
        if (isHasNewerTag()) {
          if (getABBucket() == 1) {
            saveLocalTag();
            return false;
          } else {
            return true;
          }
        }
      }
    } else {
      if (isGotConfig()) {
        saveLocalTag();
      }
    }
    return false;
  }

  private int getABBucket() {
    // The value is set to 2 before activation, so a null variation keeps bucket 2. An unparsable
    // value also falls back to 2, while a configured "0" leaves the cache empty and causes a
    // re-query on the next call.
    if(abBuncket == 0){
      abBuncket = 2;
      String valueAsString = "2";
      Variation variation = UTABTest.activate("homeNewUser", "guide").getVariation("key");
      if(variation != null){
       valueAsString = variation.getValueAsString("2");
       abBuncket = ConvertUtils.getSafeIntValue(valueAsString,2);
      }
    }
    return abBuncket;
  }

  public void showNewUserGuide(Context context) {

    if (context == null){
      return;
    }
    // Integer math, multiply first: a 1080 px wide screen with the defaults 750×1756 gives
    // 1080*1756/750 = 2528 px of height.
    int imgWidth = ConvertUtils.getSafeIntValue(getJumpImgWidth(),750);
    int imgHeight = ConvertUtils.getSafeIntValue(getJumpImgHeight(),1756);


    LottieData lottieData = new LottieData();

    lottieData.isShowCloseBtn = false;
    lottieData.layoutType = 1;
    lottieData.width = ScaleUtils.getDisplayMetrics(context).widthPixels;
    lottieData.height = ScaleUtils.getDisplayMetrics(context).widthPixels*imgHeight/imgWidth;
    lottieData.img = getJumpImg();

    UNWLottieDialog lottieDialog = new UNWLottieDialog(context, lottieData, new LottieDialogCallback() {
      @Override
      public boolean startShow() {
        return false;
      }

      @Override
      public boolean clickContent() {

        // Content taps are consumed (true) only when "clickimg" is "true"; otherwise false is
        // returned.
        if (TextUtils.equals(getClickImg(), "true")){
          if (cartView != null && TextUtils.equals(getCallClick(), "true")) {
            EtaoComponentManager.getInstance().getEtaoLogger().success(TAG, "click");
            cartView.performClick();
          } else {
            EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "click", "gotoCart");
          EtaoComponentManager.getInstance().getPageRouter().gotoPage("etao://newcart-home");
        }

        return true;
        }
        return false;
      }

      @Override
      public boolean clickBg() {
        return false;
      }

      @Override
      public boolean clickClose() {
        return false;
      }
    });
    lottieDialog.setTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // A finger lifted in the lower half of the screen counts as choosing the cart. It saves
        // the shown mark, notifies home, clicks the stored cart view or routes to the cart page,
        // then dismisses. Returning false lets the dialog still receive the event.
        if (event.getAction() == MotionEvent.ACTION_UP){
          float y = event.getY();
          if (v.getContext() !=null&&y>ScaleUtils.getDisplayMetrics(v.getContext()).heightPixels*1/2) {
            saveLocalTag();

            EtaoComponentManager.getInstance().homeCtrl("CartGuideDismiss",null);

            if (cartView != null && TextUtils.equals(getCallClick(), "true")) {
              EtaoComponentManager.getInstance().getEtaoLogger().success(TAG, "click");
              cartView.performClick();
            } else {
              EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "click", "gotoCart");
              EtaoComponentManager.getInstance().getPageRouter().gotoPage("etao://newcart-home");
            }

            lottieDialog.dismiss();
          }

        }

        return false;
      }
    });

    // Window sizing and show run inside the try, so failures are logged rather than thrown.
    try {
    WindowManager.LayoutParams lp = lottieDialog.getWindow().getAttributes();
    lp.width = ScaleUtils.getDisplayMetrics(context).widthPixels;
    lp.height = lp.width*imgHeight/imgWidth;
    lottieDialog.getWindow().setAttributes(lp);
      lottieDialog.setCancelable(ConvertUtils.getSafeBoolValue(getIsCanCancel(),true));
      lottieDialog.show();
    } catch (Throwable t){
      EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "show", TAG+"\u2014"+t.getLocalizedMessage());
    }


  }

  private boolean isHasNewerTag() {
    ILSDB lsdbService = UNWManager.getInstance().getService(ILSDB.class);
    if (lsdbService == null){
      // With no store, both tag checks return true. isNeedShow then treats the guide as already
      // shown.
      return true;
    }

    return !TextUtils.isEmpty(lsdbService.getString(new Key(newDownloader)));
  }

  private boolean isHasLocalTag() {
    ILSDB lsdbService = UNWManager.getInstance().getService(ILSDB.class);
    if (lsdbService == null){
      return true;
    }

    return !TextUtils.isEmpty(lsdbService.getString(new Key(homeNewUserShow)));
  }

  public void saveLocalTag() {

    ILSDB lsdbService = UNWManager.getInstance().getService(ILSDB.class);

    if (lsdbService !=null) {

      lsdbService.insertString(new Key(homeNewUserShow),"ok");
    }
  }

  /**
   * show tab tips
   *
   * @param activity activity
   * @param cartView cart view
   */
  public void showTabTips(Activity activity, View cartView) {
    if (activity == null || activity.isFinishing() || cartView == null) {
      return;
    }
    // Kept for the config listener and for the dialog's cart click.
    this.cartView = cartView;

    if (isNeedShow()) {
      showTabTipsReal(activity, cartView);
    } else {
      // When the guide is no longer needed, any visible popup is removed; errors during dismissal
      // are ignored.
      try {
        if (mPopWindow != null && mPopWindow.isShowing()) {
          mPopWindow.dismiss();
          mPopWindow = null;
        }
      } catch (Throwable th) {
      }

    }


  }

  /**
   * tab position X
   */
  private int positionX = 0;

  /**
   * pop window
   */
  public PopupWindow mPopWindow;

  /**
   * Set once a popup is about to be built, even if the URL check then stops it.
   */
  private boolean isCurrentProcessNew = false;

  private void showTabTipsReal(Activity activity, @NonNull View cartView) {

    try {
      int[] location = new int[2];
      cartView.getLocationInWindow(location);

      // An x of 0 is treated as "not positioned yet"; it is logged and nothing is shown.
      if (location[0] != 0) {

        if (mPopWindow != null && mPopWindow.isShowing()) {

          /**
           * tab have not change
           */
          if (location[0] == positionX) {
            // Same x as the visible popup means the tab has not moved, so the popup is kept. A
            // different x rebuilds it below at the new spot.
            positionX = location[0];
            return;
          } else {

            /**
             * tab change ,then change tips position
             */
            mPopWindow.dismiss();
            mPopWindow = null;
          }
        }
        isCurrentProcessNew = true;
        final View contentView = activity.getLayoutInflater().inflate(R.layout.kn, null);
        final UNWLottieView unwLottieView = (UNWLottieView) contentView.findViewById(R.id.agc);

        String url = getTips();
        // Only URLs starting with "http" are used; otherwise the method returns before any popup
        // is created.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
          unwLottieView.setAnimUrl(url);
        } else {
          return;
        }
        // Size comes from config in dp, 230×143 by default, converted to pixels.
        mPopWindow = new PopupWindow(contentView,
            LocalDisplay.dp2px(ConvertUtils.getSafeIntValue(getWidth(), 230)), LocalDisplay.dp2px(ConvertUtils.getSafeIntValue(getHeight(), 143)), false);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setAnimationStyle(R.style.jl);
        positionX = location[0];
        // Centres a fixed 230 dp width on the cart view, ignoring the configured width. Example: x
        // 900, view width 200, dp2px(230) = 690 gives 900 + 100 - 345 = 655, anchored to the
        // bottom-left with y 0.
        mPopWindow.showAtLocation(cartView, Gravity.BOTTOM | Gravity.LEFT,
            location[0] + cartView.getWidth() / 2 - LocalDisplay.dp2px(230) / 2, 0);
        mPopWindow.setTouchable(true);
        mPopWindow.setFocusable(true);
        if (unwLottieView != null) {
          unwLottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The dialog opens only if the popup is still showing; homeCtrl is called either
              // way.
              if (mPopWindow != null && mPopWindow.isShowing()) {
                showNewUserGuide(activity);
                mPopWindow.dismiss();
              }
              EtaoComponentManager.getInstance().homeCtrl("CartGuide",null);
            }
          });
        }
        EtaoComponentManager.getInstance().getEtaoLogger().success(TAG, "show");
      } else {
        EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "show", "position = 0");
      }
    } catch (Throwable t) {
      UNWLog.error("firstManager", t.getLocalizedMessage());
      EtaoComponentManager.getInstance().getEtaoLogger().error(TAG, "show", t.getLocalizedMessage());
    }

  }


  private String getTips() {
    // Each getter passes its default to getConfig and returns the default directly when the config
    // service is absent.
    return getOrangeValue(TIPS, "https://cdn.example/guide/tips/lottie.json");
  }

  private String getWidth() {
    return getOrangeValue(TIPSWIDTH, "230");
  }

  private String getHeight() {
    return getOrangeValue(TIPSHEIGHT, "143");
  }

  private String getJumpImg() {
    return getOrangeValue(TIPSJUMP, "https://cdn.example/guide/jump-1125-2634.png");
  }


  private String getSwitch() {
    return getOrangeValue(SWITCH, "false");
  }

  private String getJumpImgWidth() {
    return getOrangeValue(TIPSJUMPWIDTH, "750");
  }

  private String getJumpImgHeight() {
    return getOrangeValue(TIPSJUMPHEIGHT, "1756");
  }


  private String getIsCanCancel() {
    return getOrangeValue("isCanCancel", "false");
  }

  public String getCallClick() {
    return getOrangeValue("callClick", "true");
  }

  public String getClickImg() {
    return getOrangeValue("clickimg", "false");
  }

  /**
   * A non-empty "tag" value is taken as the sign that namespace config has arrived.
   */
  private boolean isGotConfig() {
    return !TextUtils.isEmpty(
        getOrangeValue(OTAG, ""));
  }

  private String getOrangeValue(String key, String defaultValue) {
    IOrange iOrange = UNWManager.getInstance().getService(IOrange.class);
    if (iOrange != null) {
      return iOrange.getConfig(NAMESPACE, key, defaultValue);
    }
    return defaultValue;
  }
}
