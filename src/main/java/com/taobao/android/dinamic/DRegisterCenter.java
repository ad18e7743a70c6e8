package com.taobao.android.dinamic;

import android.widget.ImageView;

import com.taobao.android.dinamic.dinamic.DinamicAppMonitor;

/**
 * Where the app plugs its services into the template engine: the image loader that template
 * image views use and the monitor that receives the engine's monitoring points.
 */
public class DRegisterCenter {

    /** Loads an image url into a template image view. */
    public interface DXWebImageInterface {
        void setImageUrl(ImageView imageView, String url);
    }

    private static final DRegisterCenter sInstance = new DRegisterCenter();

    private DXWebImageInterface mImageInterface;
    private DinamicAppMonitor mAppMonitor;

    public static DRegisterCenter shareCenter() {
        return sInstance;
    }

    public DXWebImageInterface getDxWebImageInterface() {
        return mImageInterface;
    }

    public void registerImageInterface(DXWebImageInterface imageInterface) {
        mImageInterface = imageInterface;
    }

    public DinamicAppMonitor getAppMonitor() {
        return mAppMonitor;
    }

    public void registerAppMonitor(DinamicAppMonitor monitor) {
        mAppMonitor = monitor;
    }
}
