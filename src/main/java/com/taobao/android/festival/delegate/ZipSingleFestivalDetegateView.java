/*
 * Shows one image file from an unpacked zip on one view. ZipFestivalDelegateView supplies the
 * local path through refreshView(String). A TUrlImageView gets the path as its image URL; any
 * other view gets the decoded bitmap as its background. An empty path falls back to setDefault,
 * which paints defaultValue as a color or loads it as an image URL with Phenix, depending on
 * defaultValueType.
 */
package com.taobao.android.festival.delegate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.taobao.util.Globals;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

/**
 * 适用于zip包中单个文件的展示类
 */
public class ZipSingleFestivalDetegateView implements IFestivalDelegateView {

    public static transient volatile IpChange $ipChange;
    public static final String TAG = "festival.ZipSingelView";

    /**
     * Values for defaultValueType. Any other value makes setDefault apply nothing, and checkValid
     * rejects values below 1 when a default is given.
     */
    public static final int TYPE_IMG_DEFAULT_COLOR = 1;
    public static final int TYPE_IMG_DEFAULT_URL = 2;

    /**
     * Used as the key into the file map produced by the zip download.
     */
    public String fileName;
    public View view;
    public int defaultValueType;
    public String defaultValue;

    public ZipSingleFestivalDetegateView(View view, String filename, String defaultValue, int defaultValueType) {
        this.view = view;
        this.fileName = filename;
        this.defaultValue = defaultValue;
        this.defaultValueType = defaultValueType;
    }

    @Override
    public void refreshView() {
        // Apart from the dispatch, this does nothing; the view changes only through
        // refreshView(String) once a local path is known.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshView.()V", new Object[]{this});
        }
    }

    public void refreshView(String localPath) {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshView.(Ljava/lang/String;)V", new Object[]{this, localPath});
            return;
        }

        if (!TextUtils.isEmpty(localPath)) {
            if (view instanceof TUrlImageView){
                ((TUrlImageView)view).setImageUrl(localPath);
                return;
            }

            try {
                // decodeFile returns null for a missing or non-image file, and then the view keeps
                // its current background without falling back to the default. Exceptions are
                // swallowed the same way.
                Bitmap bitmap = BitmapFactory.decodeFile(new File(localPath).getAbsolutePath());
                if (bitmap == null) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Building the drawable with the application's Resources lets it scale the
                    // bitmap to the screen density.
                    view.setBackground(new BitmapDrawable(Globals.getApplication().getResources(), bitmap));
                } else {
                    view.setBackgroundDrawable(new BitmapDrawable(Globals.getApplication().getResources(), bitmap));
                }
            } catch (Exception e) {
            }
        } else {
            setDefault();
        }
    }

    /**
     * Unlike the single-view loader, this has no cropping, no TUrlImageView branch and no fail
     * listener. defaultFlag true stops an empty result from calling setDefault again.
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
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                view.setBackground(drawable);
                            } else {
                                view.setBackgroundDrawable(drawable);
                            }

                        } else {
                            if (!defaultFlag) {
                                setDefault();
                            }
                        }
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
            switch (defaultValueType) {
                case TYPE_IMG_DEFAULT_COLOR:
                    try {
                        // An unparsable color string is ignored and leaves the background
                        // unchanged.
                        view.setBackgroundColor(Color.parseColor(defaultValue));
                    }catch (Throwable throwable) {}
                    break;
                case TYPE_IMG_DEFAULT_URL:
                    download(defaultValue, true);
                    break;
            }
        }
    }

    @Override
    public boolean checkValid() {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("checkValid.()Z", new Object[]{this}));
        }

        // A child without a view or file name cannot be matched or painted, so it is invalid.
        if (view == null || TextUtils.isEmpty(fileName)) {
            Log.i(TAG, "delegate info should not be empty");
            return false;
        }

        // A default with a type of 0 or below is rejected, since setDefault would apply nothing.
        // For example, "#FFFFFF" with type 0 returns false.
        if (!TextUtils.isEmpty(defaultValue) && defaultValueType < TYPE_IMG_DEFAULT_COLOR) {
            Log.i(TAG, "delegate defaultValueType should > 0");
            return false;
        }

        return true;
    }
}
