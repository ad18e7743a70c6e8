/*
 * Shows a banner at the top of the screen in its own window for a page, using toast data chosen by
 * InfoToastRuleCreator, and records each hiding in shared preferences. create fills one inflated
 * view as either an image banner or a text banner with title and icon, adds it through
 * WindowManager, and may post a delayed task that hides it. The view's attach listener keeps
 * isAttached current, which blocks a second banner while one is showing and gates hiding. Hiding
 * through the close button, the timer or the link removes the window view, cancels the pending
 * timer and writes a date-and-count record for the toast key, while onDestroy removes the view
 * without writing. When $ipChange is set, each method except the constructor hands its call to
 * ipc$dispatch instead of running its own body.
 */
package com.taobao.sns.infocenter;

import telnenor.com.unwimage.UNWImageView;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.R;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.model.time.TimeUtil;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;

import java.util.HashMap;
import java.util.Map;

public class InfoToastUICreator implements View.OnAttachStateChangeListener, View.OnClickListener {
    public static volatile transient IpChange $ipChange;
    /**
     * Values compared with InfoToastData.mDisplayType; in this class only DISPLAY_TYPE_ALWAYS
     * changes behaviour, in afterShow.
     */
    public static final String DISPLAY_TYPE_ALWAYS = "2";
    public static final String DISPLAY_TYPE_ONLY_ONCE = "0";
    public static final String DISPLAY_TYPE_PER_DAY = "1";
    /**
     * SharedPreferences file name; afterShow opens the same file by this literal string.
     */
    public static final String INFO_TOAST = "info_toast_record";
    private static final String INFO_TYPE_IMAGE = "1";
    private static final String INFO_TYPE_TEXT = "2";
    private static final int TEXT_MARGIN_LEFT_RIGHT = LocalDisplay.dp2px(10.0f);
    private static final int TEXT_MARGIN_RIGHT_CLOSE = LocalDisplay.dp2px(7.0f);
    /**
     * Date pattern for the date part of each record that afterShow writes.
     */
    public static String FORMAT = "yyyyMMdd";
    /**
     * Set and cleared only by the attach and detach callbacks, so it reflects whether mTopView is
     * in the window right now.
     */
    private boolean isAttached = false;
    private int dismissTime = 0;
    /**
     * Pending auto-hide runnables keyed by InfoToastData.mKey, so removeView can cancel the one
     * for the toast being removed.
     */
    private Map<String, Runnable> dismissTask = new HashMap();
    /**
     * Last touch action seen on the banner; a stored ACTION_MOVE makes the next gotoUrl skip
     * navigation.
     */
    private int lastAction = 0;
    private Context mContext;
    private Handler mHandler;
    public InfoToastData mInfoToastData;
    private View mTopView;
    private WindowManager mWindowManager;

    /**
     * A single view is inflated once and reused for every toast this instance shows.
     */
    public InfoToastUICreator(Context context) {
        this.mContext = context;
        this.mHandler = new Handler();
        this.mTopView = LayoutInflater.from(this.mContext.getApplicationContext()).inflate(R.layout.nw, null);
        this.mTopView.addOnAttachStateChangeListener(this);
        this.mWindowManager = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        this.mInfoToastData = new InfoToastData();
    }

    public void create(String pageId) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            create(pageId, null);
        } else {
            $ipChange.ipc$dispatch("create.(Ljava/lang/String;)V", new Object[]{this, pageId});
        }
    }

    /**
     * Does nothing when the rules return no toast for this page and detail, or when a banner is
     * already attached.
     */
    public void create(String pageId, String pageDetail) {
        boolean hasDismissTime = true;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            InfoToastData toastData = InfoToastRuleCreator.getInstance().getToastData(pageId, pageDetail);
            if (toastData != null) {
                if (this.isAttached) {
                    return;
                }
                // mInfoToastData is replaced before the type check below, so a toast that is later
                // rejected still becomes the current data.
                this.mInfoToastData = toastData;
                this.mTopView.setTag(toastData.mJumpUrl);
                this.mTopView.setOnClickListener(this);
                TextView textView = (TextView) this.mTopView.findViewById(R.id.aha);
                UNWImageView bgImageView = (UNWImageView) this.mTopView.findViewById(R.id.ah_);
                TextView titleView = (TextView) this.mTopView.findViewById(R.id.ahb);
                UNWImageView iconView = (UNWImageView) this.mTopView.findViewById(R.id.ah9);
                this.mTopView.findViewById(R.id.ah6);
                // Seconds until auto-hide; zero here means no timer, unless the no-close branch
                // below replaces it.
                this.dismissTime = CommonUtils.getSafeIntValue(toastData.mDismissTime);
                ImageView closeView = (ImageView) this.mTopView.findViewById(R.id.ahc);
                if (!TextUtils.isEmpty(toastData.mTitle)) {
                    titleView.setText(toastData.mTitle);
                }
                if (!TextUtils.isEmpty(toastData.mIcon)) {
                    iconView.setAnyImageUrl(toastData.mIcon);
                } else {
                    iconView.setAnyImageUrl("https://gw.alicdn.com/tfs/TB19CkTpwgP7K4jSZFqXXamhVXa-60-60.png");
                }
                // With a close button the data's dismiss time is kept as is, so zero leaves the
                // banner up until it is closed or tapped.
                if (toastData.mClose) {
                    closeView.setOnClickListener(this);
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    if (this.dismissTime == 0) {
                        hasDismissTime = false;
                    }
                    // without a close button the toast hides itself, by default after 3 seconds
                    this.dismissTime = hasDismissTime ? this.dismissTime : 3;
                    closeView.setVisibility(View.GONE);
                }
                // Image type needs a background URL; title, text and icon are hidden so only the
                // picture shows.
                if (TextUtils.equals(toastData.mInfoType, "1") && !TextUtils.isEmpty(toastData.mBGImage)) {
                    bgImageView.setVisibility(View.VISIBLE);
                    bgImageView.setAnyImageURI(Uri.parse(toastData.mBGImage));
                    float safeIntValue = CommonUtils.getSafeIntValue(toastData.mWidth);
                    float safeIntValue2 = CommonUtils.getSafeIntValue(toastData.mHeight);
                    if (!(safeIntValue == 0.0f || safeIntValue2 == 0.0f)) {
                        // Keeps the image's aspect ratio at full screen width, for example width
                        // 750 and height 150 on a 1080-pixel screen give 150 / 750 * 1080 = 216
                        // pixels.
                        bgImageView.getLayoutParams().height = (int) ((safeIntValue2 / safeIntValue) * LocalDisplay.SCREEN_WIDTH_PIXELS);
                    }
                    textView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                } else if (!TextUtils.equals(toastData.mInfoType, "2") || TextUtils.isEmpty(toastData.mText)) {
                    return;
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(Html.fromHtml(toastData.mText));
                    titleView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    bgImageView.setVisibility(View.GONE);
                }
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.y = UiUtils.getStatusbarHeight();
                // -2 and -1 are WRAP_CONTENT and MATCH_PARENT: full screen width and just as tall
                // as the content, placed below the status bar by the y offset.
                layoutParams.height = -2;
                layoutParams.width = -1;
                layoutParams.gravity = 48;
                layoutParams.format = 1;
                layoutParams.flags = 392;
                layoutParams.windowAnimations = R.style.v1;
                this.mTopView.setOnTouchListener(new View.OnTouchListener() {
                    public static volatile transient IpChange $ipChange;

                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if ($ipChange != null && ($ipChange instanceof IpChange)) {
                            return ((Boolean) $ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, view, motionEvent})).booleanValue();
                        }
                        // A move is remembered so that lifting the finger after a drag is not
                        // taken as a tap on the link.
                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                            InfoToastUICreator.this.updateAction(motionEvent.getAction());
                        }
                        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                            InfoToastUICreator.this.gotoUrl((String) view.getTag());
                        }
                        // Returning false leaves the event unconsumed, so normal click handling
                        // still runs after gotoUrl.
                        return false;
                    }
                });
                // addView failures are swallowed, and in that case no dismiss timer is posted.
                if (!this.isAttached) {
                    try {
                        this.mWindowManager.addView(this.mTopView, layoutParams);
                        if (this.dismissTime != 0) {
                            Runnable dismissRunnable = new Runnable() {
                                public static volatile transient IpChange $ipChange;

                                public void run() {
                                    if ($ipChange != null && ($ipChange instanceof IpChange)) {
                                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    } else {
                                        InfoToastUICreator.this.hideInfo(InfoToastUICreator.this.mInfoToastData);
                                    }
                                }
                            };
                            // Stored under the toast key so removeView can cancel it; a new toast
                            // with the same key overwrites the entry.
                            this.dismissTask.put(this.mInfoToastData.mKey, dismissRunnable);
                            // For example a dismiss time of "5" posts the hide after 5000 ms.
                            this.mHandler.postDelayed(dismissRunnable, (long) (this.dismissTime * 1000));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            $ipChange.ipc$dispatch("create.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, pageId, pageDetail});
        }
    }

    public void updateAction(int i) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.lastAction = i;
        } else {
            $ipChange.ipc$dispatch("updateAction.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void gotoUrl(String url) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            // A touch that moved (action 2 is ACTION_MOVE) only clears the flag and does not open
            // the link.
            if (this.lastAction == 2) {
                this.lastAction = 0;
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
                // Leaving through the link hides the toast and records the showing.
                hideInfo(this.mInfoToastData);
            }
            this.lastAction = 0;
            return;
        }
        $ipChange.ipc$dispatch("gotoUrl.(Ljava/lang/String;)V", new Object[]{this, url});
    }

    /**
     * Attachment may come after addView returns, so create checks isAttached again before adding.
     */
    public void onViewAttachedToWindow(View view) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.isAttached = true;
        } else {
            $ipChange.ipc$dispatch("onViewAttachedToWindow.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    public void onViewDetachedFromWindow(View view) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.isAttached = false;
        } else {
            $ipChange.ipc$dispatch("onViewDetachedFromWindow.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    /**
     * Removes the banner and its timer but, unlike hideInfo, writes no display record.
     */
    public void onDestroy() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (this.isAttached) {
                removeView(this.mInfoToastData.mKey);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    /**
     * Only the close button acts; taps on the banner itself are handled by the touch listener.
     */
    public void onClick(View view) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (view.getId() == R.id.ahc) {
                hideInfo(this.mInfoToastData);
            }
        } else {
            $ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    /**
     * Does nothing unless the banner is attached, so a second call after hiding writes no extra
     * record.
     */
    public void hideInfo(InfoToastData infoToastData) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("hideInfo.(Lcom/taobao/sns/infocenter/InfoToastData;)V", new Object[]{this, infoToastData});
            return;
        }
        String key = infoToastData.mKey;
        if (this.isAttached) {
            removeView(key);
            afterShow(infoToastData);
        }
    }

    /**
     * Cancels the pending auto-hide so it cannot fire for a banner that is already gone.
     */
    private void removeView(String key) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            try {
                this.mWindowManager.removeView(this.mTopView);
                Runnable runnable = this.dismissTask.get(key);
                if (runnable != null) {
                    this.mHandler.removeCallbacks(runnable);
                    this.dismissTask.remove(key);
                }
            } catch (Exception e) {
            }
        } else {
            $ipChange.ipc$dispatch("removeView.(Ljava/lang/String;)V", new Object[]{this, key});
        }
    }

    private void afterShow(InfoToastData infoToastData) {
        int i = 1;
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            if (infoToastData != null) {
                SharedPreferences sharedPreferences = AppCoreInit.sApplication.getSharedPreferences("info_toast_record", 0);
                SharedPreferences.Editor edit = sharedPreferences.edit();
                String string = sharedPreferences.getString(infoToastData.mKey, "");
                // Records look like "<date>-<count>", and the count is the text after the first
                // dash; a string with no dash is parsed whole because indexOf gives -1 and +1
                // makes 0.
                int safeIntValue = CommonUtils.getSafeIntValue(string.substring(string.indexOf("-") + 1));
                String dateTodayStr = TimeUtil.getInstance().getDateTodayStr(FORMAT);
                StringBuilder sb = new StringBuilder();
                StringBuilder append = sb.append(dateTodayStr).append("-");
                // The date is always today's; the count is reset to 1 for the always type and
                // otherwise grows by one, for example a stored count of 2 becomes 3.
                if (!TextUtils.equals(infoToastData.mDisplayType, DISPLAY_TYPE_ALWAYS)) {
                    i = safeIntValue + 1;
                }
                edit.putString(infoToastData.mKey, append.append(String.valueOf(i)).toString());
                // apply writes to disk asynchronously, so the caller is not blocked.
                edit.apply();
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("afterShow.(Lcom/taobao/sns/infocenter/InfoToastData;)V", new Object[]{this, infoToastData});
    }
}
