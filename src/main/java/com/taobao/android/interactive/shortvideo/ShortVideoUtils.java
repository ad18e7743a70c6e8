/*
 * Static helpers for the short video page. They cover asynchronous image loading through Phenix,
 * navigation to detail and SKU pages with a follow-up taoke check, styled toasts, and a barrage
 * on/off flag in a private SharedPreferences file. Further helpers build tracking parameters,
 * rewrite URL query values and format stack traces and dates. The methods share no state except
 * that preferences file: enableBarrage writes the flag and isBarrageEnabled reads it. The image
 * methods return at once and change the view later, from the load success callback.
 */
package com.taobao.android.interactive.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import com.taobao.android.interactive.R;
import com.taobao.android.interactive.shortvideo.base.data.model.GoodItemInfo;
import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.business.TaokeItemCheckBusiness;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;
import com.taobao.android.interactive.utils.DensityUtil;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.android.interactive_sdk.IctUtilAdapter;
import com.taobao.android.interactive_sdk.utils.Globals;
import com.taobao.android.interactive_sdk.utils.StringUtil;
import com.taobao.android.nav.Nav;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ShortVideoUtils {

    /**
     * Name of the private preferences file that holds only the barrage flag.
     */
    private static final String SHARE_PREFERENCE_NAME = "fullScreenShortVideo";


    public static void setImage(final ImageView image, String imageUrl) {
        if (image == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // The load runs asynchronously, and returning true from the success listener marks the
        // event as handled. On failure the listener returns false and the ImageView keeps whatever
        // it showed before.
        Phenix.instance().load(imageUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                    Drawable drawable = succPhenixEvent.getDrawable();
                    image.setImageDrawable(drawable);
                    return true;
                }
                return false;
            }
        }).failListener(new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                return false;
            }
        }).fetch();
    }

    /**
     * The TextView changes only when the image loads. Until then, or if loading fails, it keeps
     * its earlier text and textStr is never shown.
     */
    public static void setTextWithImageSpan(final TextView text, final String textStr, String imageUrl){
        if (text == null || TextUtils.isEmpty(imageUrl)) {
            return;
        }
        Phenix.instance().load(imageUrl).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
                if (succPhenixEvent != null && succPhenixEvent.getDrawable() != null) {
                    Drawable drawable = succPhenixEvent.getDrawable();
                    // An ImageSpan draws within the drawable's bounds, so the bounds are set to
                    // its intrinsic size to show the image at natural size.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // Two leading spaces: the span covers index 0 and turns the first space into
                    // the image, and the second space separates the image from the text.
                    String out_str = "  " + textStr;
                    SpannableString span_str = new SpannableString(out_str);
                    span_str.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.setText(span_str);
                    return true;
                }
                return false;
            }
        }).fetch();
    }

    public static void goToDetail(Activity activity, String itemId) {
        IctUtilAdapter.goToDetail(activity, itemId);
    }

    public static void addToCart(Activity activity, ShortVideoDetailInfo detailInfo, GoodItemInfo info) {
        // A missing activity, detail, item or videoProducer stops everything, including the
        // navigation.
        if (activity == null || detailInfo == null || info == null || detailInfo.videoProducer == null) {
            return;
        }
        // The item's goodId is placed into the SKU page URL, and the bizName extra travels with
        // the navigation.
        String url = String.format("http://a.m.taobao.com/sku%s.htm", info.goodId);
        Bundle bundle = new Bundle();
        bundle.putString("bizName", "taobaolive");
        Nav.from(activity).withExtras(bundle).toUri(url);

        // Navigation has already happened by this point. The taoke check request is sent only for
        // items that carry a taoke detail URL.
        if (TextUtils.isEmpty(info.taokeDetailUrl)) {
            return;
        }

        try {
            // With no attatch object the request still goes out, with sourceType 0 and an empty
            // sourceId and bizType.
            int sourceType = detailInfo.attatch != null ? detailInfo.attatch.sourceType : 0;
            String sourceId = detailInfo.attatch != null ? detailInfo.attatch.sourceId : "";
            String bizType = detailInfo.attatch != null ? detailInfo.attatch.bizType : "";
            TaokeItemCheckBusiness business = new TaokeItemCheckBusiness(null);
            business.startRequest(detailInfo.videoProducer.userId, bizType, info.goodId, sourceType, sourceId, detailInfo.contentId,detailInfo.echoParam);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void showToast(Context context, String message){
        showToast(context, message, Gravity.CENTER);
    }

    public static void showToast(Context context, String message, int gravity){
        // A null context or an empty message shows nothing.
        if (context == null || TextUtils.isEmpty(message) ){
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(message);
        // Padding is 16dp horizontally and 9dp vertically, converted to pixels for the current
        // screen density.
        int paddingHorizontal = DensityUtil.dip2px(context, 16.0f);
        int paddingVertical = DensityUtil.dip2px(context, 9.0f);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setTextColor(context.getResources().getColor(R.color.fullscreen_short_video_toast_color));
        ViewCompat.setBackground(textView, context.getResources().getDrawable(R.drawable.ict_fullscreen_toast_background));
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(gravity, 0, 0);
        toast.show();

    }

    public static void enableBarrage(boolean enable){
        // Writing false turns barrage off until enableBarrage(true) is called again.
        SharedPreferences sp = Globals.getApplication().getSharedPreferences(SHARE_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("enableBarrage", enable);
        // commit() writes synchronously, so the next isBarrageEnabled call sees the new value.
        edit.commit();
    }

    public static boolean isBarrageEnabled(){
        SharedPreferences sp = Globals.getApplication().getSharedPreferences(SHARE_PREFERENCE_NAME, Activity.MODE_PRIVATE);
        // Barrage counts as enabled until false has been written.
        return sp.getBoolean("enableBarrage", true);
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // This reads the debuggable flag of the app's own manifest. Any exception, a null
            // context included, gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void trackClickShare(ShortVideoDetailInfo shortVideoDetailInfo, ShortVideoActivityInfo activityInfo) {
        ArrayList<String> rawExtras = new ArrayList<>();
        // Raw key=value text passed to TrackUtils as an extra tracking field for the share click.
        rawExtras.add("Biz_id=1212_newshort");
        TrackUtils.trackBtnWithExtras("shareclick", rawExtras, shortVideoDetailInfo, activityInfo);
    }

    /**
     * 获取统计参数
     * @param activityInfo
     * @return
     */
    @NonNull
    public static Map<String,Object> getShortVideoUtParamsMap(ShortVideoActivityInfo activityInfo) {
        // Never returns null: a null activityInfo gives an empty map.
        Map<String,Object> params = new HashMap<>();
        //加入数据
        if(activityInfo != null) {
            // With no business spm, the page's default spm-cnt is used instead.
            if (StringUtil.isEmpty(activityInfo.mBusinessSpm)) {
                params.put("spm-cnt",ShortVideoConstants.SHORT_VIDEO_SPM_CNT);
            }else{
                params.put("spm-cnt",activityInfo.mBusinessSpm);
            }
            params.put("product_type",ShortVideoConstants.SHORT_VIDEO_PRODUCT_TYPE);

            if (!TextUtils.isEmpty(activityInfo.mScene)) {
                params.put("scene", activityInfo.mScene);
            }
            if (activityInfo != null) {
                if (!TextUtils.isEmpty(activityInfo.mSpm)) {
                    params.put("spm-url", activityInfo.mSpm);
                }
                if (!TextUtils.isEmpty(activityInfo.mSource)) {
                    params.put("page", activityInfo.mSource);
                }
            }
            Map echoParamMap = new HashMap<>();
            // The nested echoParam map is always added, even when mSourcePageName is null, because
            // HashMap accepts null values.
            echoParamMap.put("sourcePageName",activityInfo.mSourcePageName);
            params.put("echoParam", echoParamMap);

            if (!TextUtils.isEmpty(activityInfo.mMiniAppId)) {
                params.put("miniAppId", activityInfo.mMiniAppId);
            }
        }
        return params;
    }

    /**
     *
     * @param url     网页链接
     * @param key     参数 key
     * @param value   参数 value值
     *                已有则替换
     * @return 网页链接
     */
    public static String replace(String url,String key,String value){
        // A null or empty url or key returns url unchanged.
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)){
            // The key is placed into a regex that matches key= followed by everything up to the
            // next '&'. For example, url "p?a=1&b=2" with key "a" and value "9" becomes
            // "p?a=9&b=2".
            String reg = "("+ key+"=[^&]*)";
            String replace = key + "=" + value;
            // replaceAll rewrites every match. If the key is absent the URL comes back unchanged,
            // because nothing is appended.
            return url.replaceAll(reg,replace);
        }
        return url;
    }


    public static String getStackTrace(Exception e) {
        if (e == null) {
            return "";
        }

        // Declared outside the try so the finally block can close them and the text can be read
        // afterwards.
        StringWriter sw = null;
        PrintWriter pw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } catch (Throwable e1) {
            // An error while printing gives an empty string. The finally block still runs before
            // this return.
            return "";
        } finally {
            if (sw != null) {
                try {
                    // Closing a StringWriter has no effect, so its buffer can still be read below.
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            if (pw != null) {
                pw.close();
            }
        }

        try {
            // The trace text that was printed into the writer before it was closed.
            return sw.toString();
        } catch (Throwable e2) {
        }

        return "";
    }


    public static String getDateString() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the seventh of March gives a result ending in ":2:7",
        // with no zero padding.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year + ":" + month + ":" + day;
    }

}
