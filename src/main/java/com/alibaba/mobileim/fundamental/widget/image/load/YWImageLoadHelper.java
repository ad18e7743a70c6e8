/*
 * Loads images into an ImageView through the shared loader from
 * ImageLoaderHelper.getImageLoader(), either statically for any ImageView or per instance into the
 * CeHeadImageView given at construction. Each URL load builds an IImageLoader.LoadParmas with
 * error and placeholder resource ids, success and failure listeners with empty bodies, and a grey
 * flag. The instance URL loads without explicit params use mDefaultImageResource for both ids, so
 * setDefaultImageResource must run before them to take effect. The drawable and resource setters
 * bypass the loader and write straight into the head view.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;
import com.taobao.qui.cell.CeHeadImageView;

public class YWImageLoadHelper {
	/**
	 * Read only when the two-argument constructor runs, so assigning it later does not change
	 * helpers that already exist.
	 */
	public static IYWImageLoader mCustomImageLoader;
	private static final String TAG = "YWImageLoadHelper";

	/**
	 * Stays 0 until setDefaultImageResource is called and serves as both the error and the
	 * placeholder id for instance loads.
	 */
	private int mDefaultImageResource;
	private Context mContext;
	private IYWImageLoader mImageLoader;
	private CeHeadImageView mHeadImageView;
	
	public YWImageLoadHelper(Context context, CeHeadImageView headImageView) {
		this(context, headImageView, mCustomImageLoader);
	}
	/**
	 * @param context
	 * @param headImageView
	 * @param customLoader 定制加载器
	 */
	public YWImageLoadHelper(Context context , CeHeadImageView headImageView ,  IYWImageLoader customLoader) {
		this.mContext = context;
		this.mHeadImageView = headImageView;
		this.mImageLoader = customLoader ;
	}
    /**
     * Works on any ImageView without an instance, taking the error and placeholder ids from the
     * caller instead of mDefaultImageResource.
     */
    public static void setImageUrl(ImageView imageView, String imgUrl, int errorResId, int defaultResId,boolean isGray) {
        IImageLoader.LoadParmas params = new IImageLoader.LoadParmas();
        IImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        params.errorId = errorResId;
        params.defaultId = defaultResId;
        params.failListener = new BaseImageLoadFeature.LoadFailListener() {
            @Override
            public void onFail(ImageView imageview, String url, int code) {
            }
        };
        params.succListener = new BaseImageLoadFeature.LoadSuccListener() {
            @Override
            public void onSuccess(ImageView imageview, String url, Drawable d, boolean immediate, Object... params) {
            }
        };
        params.grey = isGray;
        imageLoader.load(imageView, imgUrl, params) ;
    }
    public void setImageUrl(String imgUrl,boolean isGray) {
        IImageLoader.LoadParmas params = new IImageLoader.LoadParmas();
        params.errorId = mDefaultImageResource;
        params.defaultId = mDefaultImageResource;
        params.failListener = new BaseImageLoadFeature.LoadFailListener() {
            @Override
            public void onFail(ImageView imageview, String url, int code) {
            }
        };
        params.succListener = new BaseImageLoadFeature.LoadSuccListener() {
            @Override
            public void onSuccess(ImageView imageview, String url, Drawable d, boolean immediate, Object... params) {
            }
        };
        params.grey = isGray;
        ImageLoaderHelper.getImageLoader().load(mHeadImageView, imgUrl,params);
    }
	
    /**
     * The caller's params go to the loader unchanged, so mDefaultImageResource and the grey flag
     * are not applied here.
     */
    public void setImageUrl(String imgUrl, IImageLoader.LoadParmas params) {
        IImageLoader imageLoader = ImageLoaderHelper.getImageLoader();
        imageLoader.load(mHeadImageView, imgUrl, params) ;
    }
    /**
     * Loads in colour, the same as passing false for isGray.
     */
    public void setImageUrl(String imgUrl) {
    	setImageUrl(imgUrl, false);
    }
	public void setImageDrawable(Drawable pDrawable) {
	    mHeadImageView.setImageDrawable(pDrawable);
	}
	
	public void setImageResource(int pResId) {
		mHeadImageView.setImageResource(pResId);
	}

	public void setDefaultImageResource(int pDefaultImageResource) {
		mDefaultImageResource = pDefaultImageResource;
	}
	
}
