/*
 * Loads images into ImageViews from a bound "src" value, which may be a network or file address, a
 * "local"-prefixed resource number, or an Integer resource id. onCreateView stores the creating
 * event and bind context in the ViewModel under the view's id, and the "src" handler later fetches
 * that record by the same id to read optional image attributes: an effect type with its
 * parameters, a placeholder resource and an error resource. String sources go to the image adapter
 * from MVVM; Integer sources are set directly.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.MVVM;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.util.StringUtil;
import com.taobao.message.zhouyi.databinding.view.ImageModel;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

public class ImageViewSync extends ViewSync {

    public static transient  volatile IpChange $ipChange;

    public static final String TAG = "ImageViewSync";
    /**
     * Markers passed to StringUtil.containHost; a match sends the string to the image adapter
     * unchanged.
     */
    public static String[] IMG_INTERNET_HOST = new String[]{"https", "http", "//", "file"};
    /**
     * Marker for app resources; IMG_LOCAL_HOST[0] is also removed from the string before the
     * remaining text is parsed as a resource number.
     */
    public static String[] IMG_LOCAL_HOST = new String[]{"local"};

    @Override
    public void onCreateView(AttributeEvent event, BindContext bindContext) {

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("onCreateView.(Lcom/taobao/message/zhouyi/databinding/event/AttributeEvent;Lcom/taobao/message/zhouyi/databinding/support/BindContext;)V",
                    new Object[]{this, event, bindContext});
            return ;
        }

        // Only views with a non-zero id inside a ViewModel get a record, since the id is the key;
        // for other views the "src" handler keeps its defaults.
        int viewId = event.getView().getId();
        if(viewId != 0 && bindContext.iViewModel != null && bindContext.iViewModel instanceof ViewModel){
            ImageModel lifecycleModel = new ImageModel();
            lifecycleModel.attributeEvent = event;
            lifecycleModel.bindContext = bindContext;
            ((ViewModel)bindContext.iViewModel).setLifecycleModel(viewId, lifecycleModel);
        }
    }


    @Override
    public void buildSyncs(){

        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("buildSyncs.()V", new Object[]{this});
            return ;
        }

        // Parent handlers come first, then "src" is added here, replacing any parent "src"
        // handler.
        super.buildSyncs();
        bind("src", new ISyncToView() {

            public static transient  volatile IpChange $ipChange;

            @Override
            public void syncToView(View view, String attributeValue, IViewModel viewModel, Object param) {

                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("syncToView.(Landroid/view/View;Ljava/lang/String;Lcom/taobao/message/zhouyi/databinding/IViewModel;Ljava/lang/Object;)V",
                            new Object[]{this, view, attributeValue, viewModel, param});
                    return ;
                }

                // A null value at the bound path leaves the current image in place.
                Object objectValue = AttributeUtil.getAttrValue(attributeValue, viewModel);
                if(objectValue == null){
                    return;
                }
                ImageView imageView = (ImageView) view;

                // The string form is used for marker matching even when the value is an Integer.
                String img = objectValue.toString();

                // -1 marks no placeholder or error image and 0 means no effect; these defaults
                // reach the adapter whenever the view has no id or the model is not a ViewModel.
                int defaultImageRefId = -1;
                int errImageRefId = -1;
                int viewId = view.getId();
                int effectType = 0;
                HashMap<String, String> params = null;
                if(viewId != 0 && viewModel instanceof ViewModel){
                    // Depends on onCreateView having stored an ImageModel for this view id first;
                    // the stored event supplies the phenix attribute paths, since this handler
                    // receives only the view and the src path.
                    ImageModel imageModel = (ImageModel) ((ViewModel) viewModel).getLifecycleModel(viewId);
                    AttributeEvent event = imageModel.attributeEvent;

                    Object effectObject = AttributeUtil.getAttrValue("phenixEffects",event,viewModel);
                    if(effectObject != null) {
                        // The effect value's string form must be an integer, or parseInt throws
                        // NumberFormatException outside any try. For example, effect 1 with
                        // phenixRadius bound to 10 and no margin gives params {phenixRadius=10}.
                        effectType = Integer.parseInt(effectObject.toString());
                        if (effectType != 0) {
                            // Any other non-zero type still gets an empty params map, and each
                            // parameter is stored as its string form only when its bound value is
                            // non-null.
                            params = new HashMap<>();
                            // 1: radius and margin, 2: stroke, 3: blur
                            switch (effectType) {
                                case 1: {
                                    Object radiusObj = AttributeUtil.getAttrValue("phenixRadius", event, viewModel);
                                    if (radiusObj != null) {
                                        params.put("phenixRadius", String.valueOf(radiusObj));
                                    }
                                    Object marginObj = AttributeUtil.getAttrValue("phenixMargin", event, viewModel);
                                    if (marginObj != null) {
                                        params.put("phenixMargin", String.valueOf(marginObj));
                                    }
                                    break;
                                }
                                case 3: {
                                    Object blurRadiusObj = AttributeUtil.getAttrValue("phenixBlurRadius", event, viewModel);
                                    if (blurRadiusObj != null) {
                                        params.put("phenixBlurRadius", String.valueOf(blurRadiusObj));
                                    }
                                    break;
                                }
                                case 2: {
                                    Object strockRatio = AttributeUtil.getAttrValue("phenixStrockRatio", event, viewModel);
                                    if (strockRatio != null) {
                                        params.put("phenixStrockRatio", String.valueOf(strockRatio));
                                    }
                                    Object strockColor = AttributeUtil.getAttrValue("phenixStrockColor", event, viewModel);
                                    if (strockColor != null) {
                                        params.put("phenixStrockColor", String.valueOf(strockColor));
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    Object defaultImgObj = AttributeUtil.getAttrValue("phenixPlaceHold",event,viewModel);
                    if(defaultImgObj != null){
                        // Placeholder and error values must parse as integer resource ids, in the
                        // same way as the effect type.
                        defaultImageRefId = Integer.parseInt(String.valueOf(defaultImgObj));
                    }
                    Object errImgObj = AttributeUtil.getAttrValue("phenixError",event,viewModel);
                    if(errImgObj != null){
                        errImageRefId = Integer.parseInt(String.valueOf(errImgObj));
                    }
                }
                // Remote and file addresses are passed through as they are; with effectType 0
                // params is null, so the shorter bindImage overload is used.
                if(StringUtil.containHost(img, IMG_INTERNET_HOST)){
                    if(effectType == 0) {
                        MVVM.instance().getImageAdapter().bindImage(imageView, img, defaultImageRefId, errImageRefId);
                    }else{
                        MVVM.instance().getImageAdapter().bindImage(imageView, img, defaultImageRefId, errImageRefId,effectType,params);
                    }
                } else if(StringUtil.containHost(img, IMG_LOCAL_HOST)){
                    try {
                        int res = Integer.parseInt(img.replace(IMG_LOCAL_HOST[0], ""));
                        String uri = "res://" + imageView.getContext().getPackageName() + "/" + res;
                        if(effectType == 0) {
                            MVVM.instance().getImageAdapter().bindImage(imageView, SchemeInfo.wrapFile(uri), defaultImageRefId, errImageRefId);
                        }else{
                            MVVM.instance().getImageAdapter().bindImage(imageView, SchemeInfo.wrapFile(uri), defaultImageRefId, errImageRefId,effectType,params);
                        }
                    }catch (NumberFormatException e){
                        TLog.loge(TAG, "you have set a unformatable value to bind a local image", e);

                    }catch (Exception e) {
                        TLog.loge(TAG, "you have set a unformatable value to bind a local image", e);
                    }
                }else if(objectValue instanceof Integer){
                    imageView.setImageResource((Integer) objectValue);
                }


            }
        });

    }

    /**
     * One accepted method-name hash runs ViewSync.buildSyncs on sync and returns null; any other
     * name throws InstantReloadException.
     */
    public static Object ipc$super(ImageViewSync sync, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1941378801) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/zhouyi/databinding/sync/ImageViewSync"));
            }
            sync.super$buildSyncs();
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the Throwable unchanged; the generic cast avoids wrapping checked exceptions.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Bridge that lets the static ipc$super call ViewSync.buildSyncs on an instance.
     */
    private void super$buildSyncs() {
        super.buildSyncs();
    }
}
