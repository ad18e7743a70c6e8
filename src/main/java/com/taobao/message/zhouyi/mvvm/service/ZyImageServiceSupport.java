/*
 * Loads remote images into ImageViews with the Phenix library as an ImageService. On the plain
 * path, a TUrlImageView loads the URL itself, and any other ImageView gets a Phenix request. The
 * effects path always builds a Phenix request and attaches at most one bitmap processor. That
 * processor is chosen by an EFFECTS_TYPE constant and tuned by string params. Placeholder and
 * error resource ids count only when they are greater than zero.
 */
package com.taobao.message.zhouyi.mvvm.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.message.zhouyi.mvvm.shell.ZyLazyInitService;
import com.taobao.message.zhouyi.mvvm.support.image.ImageService;
import com.taobao.phenix.compat.effects.BlurBitmapProcessor;
import com.taobao.phenix.compat.effects.CropCircleBitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;

/**
 * Image Loader Service support,use phenix
 */
public class ZyImageServiceSupport extends ZyLazyInitService implements ImageService {
    public static final String TAG = "ZyImageServiceSupport";
    /**
     * These are the values accepted as typeEffects. Any other value loads the image with no bitmap
     * processor.
     */
    public static final int EFFECTS_TYPE_ROUNDED_CORNERS = 1;
    public static final int EFFECTS_TYPE_CROP_CIRCLE = 2;
    public static final int EFFECTS_TYPE_BLUR = 3;


    @Override
    public void doLazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    /**
     * A null or empty URL is ignored and leaves the view as it was. Otherwise a TUrlImageView
     * loads asynchronously, because sync is passed as false.
     */
    @Override
    public void bindImage(ImageView imageView, String url, int placeHolder, int errorImageId) {
        if(!TextUtils.isEmpty(url)) {
            setImageUrl(imageView, url,false,placeHolder,errorImageId);
        }
    }

    @Override
    public void bindImage(ImageView imageView, String url, int placeHolder, int errorImageId,int typeEffects,HashMap<String,String> params) {
        if(!TextUtils.isEmpty(url)) {
            setImageUrl(imageView, url,placeHolder,errorImageId,typeEffects,params);
        }
    }

    /**
     * sync only chooses between setImageUrl and asyncSetImageUrl on a TUrlImageView; the Phenix
     * branch ignores it.
     */
    public void setImageUrl(ImageView view, String url,boolean sync,int placeHolder, int errorImageId) {
        if(view instanceof TUrlImageView){
            if(placeHolder > 0){
                ((TUrlImageView) view).setPlaceHoldImageResId(placeHolder);
            }
            if(errorImageId > 0){
                ((TUrlImageView) view).setErrorImageResId(errorImageId);
            }
            if(!sync) {
                ((TUrlImageView) view).asyncSetImageUrl(url);
            }else{
                ((TUrlImageView) view).setImageUrl(url);


            }
        } else{
            // Only ids above zero are passed to Phenix, so four branches cover the combinations.
            // For example, placeHolder 5 with errorImageId 0 takes the second branch and sets only
            // a placeholder.
            if(placeHolder > 0 && errorImageId > 0 ) {
                Phenix.instance().load(url)
                        .placeholder(placeHolder)
                        .error(errorImageId)
                        .into(view);
            }else if(placeHolder > 0){
                Phenix.instance().load(url)
                        .placeholder(placeHolder)
                        .into(view);
            }else if(errorImageId > 0 ){
                Phenix.instance().load(url)
                        .error(errorImageId)
                        .into(view);
            } else{
                Phenix.instance().load(url).into(view);
            }

        }
    }

    /**
     * Unlike the five-argument overload, this one never checks for TUrlImageView and always loads
     * through Phenix.
     */
    public void setImageUrl(ImageView view, String url, int placeHolder, int errorImageId, int typeEffects, HashMap<String, String> params) {
        PhenixCreator creator = null;
        if(placeHolder > 0 && errorImageId > 0 ){
           creator = Phenix.instance().load(url).placeholder(placeHolder).error(errorImageId);
        }else if(placeHolder > 0){
           creator = Phenix.instance().load(url).placeholder(placeHolder);
        }else if(errorImageId > 0 ){
           creator = Phenix.instance().load(url).error(errorImageId);
        } else{
           creator = Phenix.instance().load(url);
        }
        switch (typeEffects){
            case EFFECTS_TYPE_ROUNDED_CORNERS:
                int radius = 0;
                int margin = 0;
                // Null params or missing keys leave radius and margin at 0. Values go through
                // Integer.parseInt, so a non-integer string throws NumberFormatException out of
                // this method. With {phenixRadius=12}, the processor gets radius 12 and margin 0.
                if(params != null){
                    if(params.containsKey("phenixRadius")) {
                        radius = Integer.parseInt(params.get("phenixRadius"));
                    }
                    if(params.containsKey("phenixMargin")){
                        margin = Integer.parseInt(params.get("phenixMargin"));
                    }
                }
                RoundedCornersBitmapProcessor p1 = new RoundedCornersBitmapProcessor(0,0,radius,margin);
                creator.bitmapProcessors(p1);
                break;
            case EFFECTS_TYPE_CROP_CIRCLE:
                // The stroked constructor is used only when both stroke keys are present;
                // otherwise a plain circle crop is applied. The colour is parsed as a decimal int,
                // so a hex string throws NumberFormatException.
                if(params != null && params.containsKey("phenixStrockRatio") && params.containsKey("phenixStrockColor")) {
                    float strockRatio = Float.parseFloat(params.get("phenixStrockRatio"));
                    int stockColor = Integer.parseInt(params.get("phenixStrockColor"));
                    CropCircleBitmapProcessor p2 = new CropCircleBitmapProcessor(strockRatio, stockColor);
                    creator.bitmapProcessors(p2);
                }else {
                    CropCircleBitmapProcessor p2 = new CropCircleBitmapProcessor();
                    creator.bitmapProcessors(p2);
                }
                break;
            case EFFECTS_TYPE_BLUR:
                // The blur radius stays at 25 unless params supplies phenixBlurRadius. The
                // processor also needs the view's Context.
                int blurRadius = 25;
                if(params != null){
                    if(params.containsKey("phenixBlurRadius")) {
                        blurRadius = Integer.parseInt(params.get("phenixBlurRadius"));
                    }
                }
                BlurBitmapProcessor p3 = new BlurBitmapProcessor(view.getContext(),blurRadius);
                creator.bitmapProcessors(p3);
                break;
        }
        // The load starts only here, after any processor has been attached.
        creator.into(view);
    }


}
