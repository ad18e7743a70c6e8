/*
 * Defines a picker that opens an image/video selection screen and manages a keyed cache of
 * default-image BitmapDrawables, plus the Intent extra keys shared by the request and the result.
 * RequestBuilder collects picker options, fills in defaults, and in build writes each option under
 * its MEDIA_* key. The resulting Intent is meant to be passed as params to startMediaPickActivity.
 * OnImageListener hands a finished list of ImageInfo entries to a callback.
 */
package com.taobao.message.uikit.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface MediaPicker {

    /*公共数据*/
    String MEDIA_RESULT_LIST = "MEDIA_RESULT_LIST";
    String MEDIA_RESULT_ORIGINAL = "MEDIA_RESULT_ORIGINAL";
    
    /*输入数据*/
    String MEDIA_PRE_CHECKED_LIST = "MEDIA_PRE_CHECKED_LIST";
    String MEDIA_MAXCOUNT = "MEDIA_MAXCOUNT";
    String MEDIA_ENABLE_ORIGINAL = "MEDIA_ENABLE_ORIGINAL";
    String MEDIA_ENABLE_EDITIMAGE = "MEDIA_ENABLE_EDITIMAGE";
    String MEDIA_MAX_VIDEO_SIZE = "MEDIA_MAX_VIDEO_SIZE";
    String MEDIA_MAX_IMAGE_SIZE = "MEDIA_MAX_IMAGE_SIZE";
    String MEDIA_DEFAULT_IMAGE_RESID = "MEDIA_DEFAULT_IMAGE_RESID";
    String MEDIA_IDENTIFY = "MEDIA_IDENTIFY";
    String MEDIA_DATASOURCE="MEDIA_DATASOURCE";
    String MEDIA_ENABLE_VIDEO = "MEDIA_ENABLE_VIDEO";
    String MEDIA_MAX_TOAST = "MEDIA_MAX_TOAST";
    String MEDIA_TOP_RIGHT_TEXT = "MEDIA_TOP_RIGHT_TEXT";
    /*基础配置*/
    long MAX_VIDEO_SIZE = 1024L *1024 * 25;
    /**
     * Byte limits: 1024L*1024*25 = 26,214,400 (25 MiB) for video and 10,485,760 (10 MiB) for
     * images; the L suffix makes the product a long from the first multiplication.
     */
    long MAX_IMAGE_SIZE = 1024L *1024 * 10;


    /*
      跳转到图片/视频选择页面。在onActivityResult中可以通过MediaPicker.MEDIA_RESULT_LIST、
      MediaPicker.MEDIA_RESULT_ORIGINAL来拿到选择的图片/视频列表以及原图标志。
     */
    void startMediaPickActivity(Activity fragment,int requestCode,Intent params);

    /*
    缓存默认图片的Drawable
     */
    void putCacheFromMediaPick(String key, BitmapDrawable drawable);

    /*
    检查默认图片Drawable的缓存是否存在
     */
    BitmapDrawable checkCacheFromMediaPick(String key);

    /*
    移除缓存的默认图片Drawable
     */
    void removeCacheFromMediaPick(String key);

    /*
    清空图片缓存
     */
    void cleanCacheFromMediaPick();


    /**
     * Callback that receives the chosen images as ImageInfo entries.
     */
    interface OnImageListener {
        void onChooseImageFinish(List<ImageInfo> images);
    }

    /**
     * Each setter stores one option and returns this for chaining. Nothing is checked, so a zero
     * or negative count or size reaches the Intent unchanged.
     */
    final class RequestBuilder{
        private Activity activity;
        private boolean enableOriginal = true;
        private boolean enableEditImage = true;
        private String maxToast;
        /**
         * Defaults for any option left unset: nine items; original, editing and video enabled;
         * size caps from the constants above; resource id 0; an empty preselected list.
         */
        private int maxCount = 9;
        private long maxVideoSize = MAX_VIDEO_SIZE;
        private long maxImageSize = MAX_IMAGE_SIZE;
        private int defaultImageResId=0;
        private String identity;
        private String dataSource;
        private boolean enableVideo = true;
        private ArrayList<Serializable> selectedList = new ArrayList<>();
        private String  titleRightText;
        /**
         * identity and dataSource can only be set here, and build writes them under MEDIA_IDENTIFY
         * and MEDIA_DATASOURCE.
         */
        public RequestBuilder(Activity activity, String identity, String dataSource){
            this.activity = activity;
            this.identity = identity;
            this.dataSource =dataSource;
        }

        public RequestBuilder setEnableOriginal(boolean enableOriginal) {
            this.enableOriginal = enableOriginal;
            return this;
        }
        public RequestBuilder setEnableEditImage(boolean enable){
            this.enableEditImage = enable;
            return this;
        }
        public RequestBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public RequestBuilder setMaxVideoSize(long maxVideoSize) {
            this.maxVideoSize = maxVideoSize;
            return this;
        }

        public RequestBuilder setMaxImageSize(long maxImageSize) {
            this.maxImageSize = maxImageSize;
            return this;
        }

        public RequestBuilder setDefaultImageResId(int defaultImageResId) {
            this.defaultImageResId = defaultImageResId;
            return this;
        }
        public RequestBuilder setEnableVideo(boolean enable){
            this.enableVideo = enable;
            return this;
        }

        /**
         * Keeps the caller's list reference without copying it, so changes made to that list
         * before build are included.
         */
        public RequestBuilder setSelectedList(ArrayList<Serializable> selectedList){
            this.selectedList = selectedList;
            return this;
        }

        public RequestBuilder setTitleRightText(String text){
            this.titleRightText = text;
            return this;
        }
        public RequestBuilder setMaxToast(String maxToast){
            this.maxToast = maxToast;
            return  this;
        }
        /**
         * Creates a fresh Intent on each call, so one builder can produce several Intents; unset
         * strings such as maxToast and titleRightText go in as null extras.
         */
        public Intent build(){
            Intent intent = new Intent();
            intent.putExtra(MediaPicker.MEDIA_MAXCOUNT, this.maxCount);
            intent.putExtra(MediaPicker.MEDIA_ENABLE_ORIGINAL, this.enableOriginal);
            intent.putExtra(MediaPicker.MEDIA_ENABLE_EDITIMAGE, this.enableEditImage);
            intent.putExtra(MediaPicker.MEDIA_MAX_VIDEO_SIZE, this.maxVideoSize);
            intent.putExtra(MediaPicker.MEDIA_MAX_IMAGE_SIZE, this.maxImageSize);
            intent.putExtra(MediaPicker.MEDIA_DEFAULT_IMAGE_RESID, this.defaultImageResId);
            intent.putExtra(MediaPicker.MEDIA_IDENTIFY, this.identity);
            intent.putExtra(MediaPicker.MEDIA_DATASOURCE, this.dataSource);
            intent.putExtra(MediaPicker.MEDIA_ENABLE_VIDEO, this.enableVideo);
            intent.putExtra(MediaPicker.MEDIA_MAX_TOAST, this.maxToast);
            intent.putExtra(MediaPicker.MEDIA_TOP_RIGHT_TEXT, this.titleRightText);
            // ArrayList is Serializable, so this call uses the Serializable putExtra overload.
            intent.putExtra(MediaPicker.MEDIA_PRE_CHECKED_LIST, this.selectedList);
            return intent;
        }
    }


}
