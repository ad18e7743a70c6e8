/*
 * Applies one themed attribute of a single Android view: background color, background image, text
 * size, text color or hint text color, taken from FestivalMgr under moduleName and key.
 * refreshView first calls checkValid and then branches on type. The color and size branches fall
 * back to defaultValue when FestivalMgr has no value. The image branch loads the configured URL
 * through download, or calls setDefault when the URL is empty. setDefault applies defaultValue
 * either as a color or as a second image URL, chosen by defaultValueType.
 */
package com.taobao.android.festival.delegate;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.festival.FestivalMgr;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 一般view的换肤代理类。
 */
public class CommonFestivalDelegateView implements IFestivalDelegateView {

    /**
     * When this field is non-null, each method below passes its signature and arguments to
     * ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "festival.CommonView";

    /**
     * Values for type. refreshView's switch handles exactly these five, so any other value leaves
     * the view untouched.
     */
    public static final int TYPE_BG_COLOR = 1;
    public static final int TYPE_BG_IMG = 2;
    public static final int TYPE_TEXT_SIZE = 3;
    public static final int TYPE_TEXT_COLOR = 4;
    public static final int TYPE_TEXT_HINT_COLOR = 5;

    /**
     * Values for defaultValueType, read by setDefault, where values below 1 are treated as 1.
     */
    public static final int DEFAULT_TYPE_IMG_COLOR = 1;
    public static final int DEFAULT_TYPE_IMG_URL = 2;

    public int type; // 需要换肤的属性的类型: 1:背景颜色; 2:背景图片; 3:文本大小; 4:文本颜色; 5:提示文本颜色
    public int defaultValueType; // 默认值的类型: 1:颜色; 2:图片url
    public View view;
    public String key;
    public String moduleName;
    /**
     * Depending on type and defaultValueType, this is a color string for Color.parseColor such as
     * "#FF0000", an integer text size, or an image URL.
     */
    public String defaultValue;

    public CommonFestivalDelegateView(View view, String moduleName, String key, int type, String defaultValue, int defaultValueType) {
        this.view = view;
        this.moduleName = moduleName;
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.defaultValueType = defaultValueType;
    }

    @Override
    public void refreshView() {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshView.()V", new Object[]{this});
            return;
        }

        // Nothing happens when view, moduleName or key is missing or type is negative.
        if (!checkValid()) {
            return;
        }

        // Any exception in the branches is printed and swallowed, so the view keeps whatever state
        // it had reached when the exception was thrown.
        try {
            switch (type) {
                case TYPE_BG_COLOR:
                    // defaultValue is parsed before the lookup, so it must be a parsable color
                    // string here even when FestivalMgr holds a color.
                    int color = FestivalMgr.getInstance().getColor(moduleName, key, Color.parseColor(defaultValue));
                    view.setBackgroundColor(color);
                    Log.d(TAG, "refresh delegate view color,module=" + moduleName + ", key=" + key + ", color=" + color);
                    break;
                case TYPE_BG_IMG:
                    String bgImageUrl = FestivalMgr.getInstance().getText(moduleName, key);
                    // An empty configured URL means no themed image, so the default color or
                    // default image is applied instead.
                    if (TextUtils.isEmpty(bgImageUrl)) {
                        setDefault();
                    } else {
                        Log.d(TAG, "refresh delegate view image,module=" + moduleName + ", key=" + key + ", imageUrl=" + bgImageUrl);
                        // Passing false lets a Phenix success without a drawable fall back to
                        // setDefault.
                        download(bgImageUrl, false);
                    }
                    break;
                case TYPE_TEXT_SIZE:
                    // defaultValue must be an integer string. For example, "14" gives 14f when
                    // FestivalMgr has no value, and setTextSize(float) reads it in sp.
                    float textSize = FestivalMgr.getInstance().getFloat(moduleName, key, Integer.valueOf(defaultValue));
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextSize(textSize);
                    }
                    break;
                case TYPE_TEXT_COLOR:
                    // text的同时，需要处理bg
                    int textColor = FestivalMgr.getInstance().getColor(moduleName, key, Color.parseColor(defaultValue));
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setTextColor(textColor);
                        // A background that is not a GradientDrawable makes this cast throw
                        // ClassCastException. The outer catch swallows it after the text color has
                        // already been set.
                        GradientDrawable bg = (GradientDrawable) view.getBackground();
                        if (bg != null) {
                            // border-solid:1px
                            bg.setStroke(1, textColor);
                        }

                    }
                    break;
                case TYPE_TEXT_HINT_COLOR:
                    int hintTextColor = FestivalMgr.getInstance().getColor(moduleName, key, Color.parseColor(defaultValue));
                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        textView.setHintTextColor(hintTextColor);
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean checkValid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("checkValid.()Z", new Object[]{this}));
        }

        // Only a negative type is rejected. A type of 0, or any value above 5, passes here and
        // then matches no branch in refreshView.
        if (view == null || type < 0 || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            Log.i(TAG, "delegate info should not be empty");
            return false;
        }
        return true;
    }

    /**
     * defaultFlag true marks a load of the default image, so an empty result does not call
     * setDefault again and request the same URL in a loop.
     */
    private void download(String url, final boolean defaultFlag) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("download.(Ljava/lang/String;Z)V", new Object[]{this, url,new Boolean(defaultFlag)});
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A TUrlImageView gets the URL through setImageUrl and Phenix is not used, so no cropping
        // or background change happens.
        if (view instanceof TUrlImageView) {
            ((TUrlImageView)view).setImageUrl(url);
            return;
        }

        Phenix.instance().load(url)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {

                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {
                            return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/SuccPhenixEvent;)Z", new Object[]{this, event}));
                        }

                        BitmapDrawable drawable = event.getDrawable();
                        if (drawable != null) {
                            try {
                                // 图片比view高时，按view的宽高比裁剪顶部
                                Bitmap bmp = drawable.getBitmap();
                                // Crops the bitmap to the view's aspect ratio, keeping the top.
                                // For a 1080x300 view and a 1080x900 bitmap, newHeight =
                                // 1080*300/1080 = 300, so the top 1080x300 region is kept. A view
                                // not yet laid out (width or height 0) makes this throw; the catch
                                // below then keeps the uncropped drawable.
                                if (bmp.getHeight() > view.getHeight()) {
                                    int newHeight = bmp.getWidth() * view.getHeight() / view.getWidth();
                                    if (newHeight < bmp.getHeight()) {
                                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), newHeight);
                                        drawable = new BitmapDrawable(bmp);
                                    }
                                }

                            }catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }

                            // setBackground exists only from API 16, so older devices use
                            // setBackgroundDrawable.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackground(drawable);
                            } else {
                                view.setBackgroundDrawable(drawable);
                            }

                        } else {
                            // When the default image itself yields no drawable, the code stops
                            // here.
                            if (!defaultFlag) {
                                setDefault();
                            }
                        }
                        return false;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onHappen(FailPhenixEvent event) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {
                            return (boolean)ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/FailPhenixEvent;)Z", new Object[]{this, event});
                        }
                        // A failed load leaves the current background and does not trigger
                        // setDefault.
                        return false;
                    }
                })
                .fetch();
    }

    public void setDefault() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("setDefault.()V", new Object[]{this});
            return;
        }

        if (!TextUtils.isEmpty(defaultValue)) {
            // A defaultValueType of 0 or below is treated as a color; values above 2 match no case
            // and nothing is applied.
            int type = defaultValueType < DEFAULT_TYPE_IMG_COLOR ? DEFAULT_TYPE_IMG_COLOR : defaultValueType;
            switch (type) {
                case DEFAULT_TYPE_IMG_COLOR:
                    try {
                        view.setBackgroundColor(Color.parseColor(defaultValue));
                    }catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    break;
                case DEFAULT_TYPE_IMG_URL:
                    download(defaultValue, true);
                    break;
            }
        }
    }
}
