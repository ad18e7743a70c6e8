/*
 * Image view for PopLayer track overlays, registered as the default "image" track type. createView
 * builds a TUrlImageView from the JSON fields imgUrl and imgFillMode and hands it to
 * onViewCreated. A click on the view fires a "clicked" event carrying the group id. Afterwards,
 * onReceiveEvent lets the page swap the image or its fill mode and answers each event with a
 * succeed flag through fireEvent.
 */
package com.taobao.sns.app.poplayer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.poplayer.sando.ATrackController;
import com.alibaba.poplayer.sando.TrackControllerInfo;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import org.json.JSONObject;

@TrackControllerInfo(type = "image", isDefaultType = true)
public class ETImageTrackController extends ATrackController<TUrlImageView> {

    private static String TAG = "ETImageTrackController";

    @Override
    public void createView(Context context, JSONObject jo, int left, int top) {
        // The null default makes a missing imgUrl detectable; onViewCreated(null) is still called,
        // so the framework learns that no view was made.
        String imgUrl = jo.optString("imgUrl",null) ;
        if( imgUrl == null ){
            onViewCreated(null) ;
            return ;
        }

        TUrlImageView mView = new TUrlImageView(context) ;
        mView.setImageUrl(imgUrl);
        // A missing imgFillMode defaults to ScaleAspectFit, which maps to FIT_CENTER.
        mView.setScaleType(getScaleType(jo.optString("imgFillMode", "ScaleAspectFit")));
        mView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The payload is {"groupId":...}; errors while building or firing it are
                    // swallowed, so a click never throws.
                    JSONObject jo = new JSONObject() ;
                    jo.put("groupId", getGroupId()) ;
                    String jos = jo.toString() ;
                    fireEvent(view.getContext(), "clicked", jos);
                    PopLayerLog.Logi("AugmentedLayer$TrackerLsn.onClick{clicked-%s}", jos);
                }catch(final Throwable e) {
                }
            }
        });
        onViewCreated(mView);
    }

    @Override
    public void onViewAdded(Context context) {
        PopLayerLog.Logi(TAG,"onViewAdded");
    }

    @Override
    public void onViewRemoved(Context context) {
        PopLayerLog.Logi(TAG,"onViewRemoved");
    }

    @Override
    public void destroyView() {
        PopLayerLog.Logi(TAG,"destroyView");
        mView = null ;
    }

    @Override
    public void onReceiveEvent(Context context, String eventName, String jsonStr) {
        try {
            // Each event gets one reply under its own name with a succeed flag. For example,
            // "modifyImage" with {"imgUrl":"x"} replies {"succeed":true}, and an empty imgUrl
            // replies {"succeed":false}.
            JSONObject result = new JSONObject() ;
            if( "modifyImage".equals(eventName)){
                JSONObject jo = new JSONObject(jsonStr) ;
                String imgUrl = jo.optString("imgUrl");
                if( !TextUtils.isEmpty(imgUrl)){
                    mView.setImageUrl(imgUrl);
                    result.put("succeed", true) ;
                }else{
                    result.put("succeed", false) ;
                }
            }else if( "modifyImageFillMode".equals(eventName) ){
                JSONObject jo = new JSONObject(jsonStr) ;
                String mode = jo.optString("imgFillMode",null);
                if( !TextUtils.isEmpty(mode)){
                    mView.setScaleType(getScaleType(mode));
                    result.put("succeed", true) ;
                }else{
                    result.put("succeed", false) ;
                }
            }else {
                // Unknown events are still answered, renamed to "NoSuchOperation" with succeed
                // false.
                eventName = "NoSuchOperation";
                result.put("succeed", false) ;
            }
            fireEvent(context, eventName, result.toString());
        }catch(final Throwable e) {
            // Invalid JSON in jsonStr, or a failure while applying a change, ends here and no
            // reply is fired.
            PopLayerLog.dealException("ImageTrackController.onReceiveEvent error.", e);
        }
    }

    /**
     * Maps fill-mode names to ImageView scale types; null or unknown names fall back to
     * FIT_CENTER, the same as ScaleAspectFit.
     */
    private static ImageView.ScaleType getScaleType(String sourceName) {
        if ("ScaleAspectFit".equals(sourceName)) {
            return ImageView.ScaleType.FIT_CENTER;
        } else if ("ScaleAspectFill".equals(sourceName)) {
            return ImageView.ScaleType.CENTER_CROP;
        } else if ("ScaleToFill".equals(sourceName)) {
            return ImageView.ScaleType.FIT_XY;
        } else if ("SameSizeCentered".equals(sourceName)) {
            return ImageView.ScaleType.CENTER;
        } else  {
            return ImageView.ScaleType.FIT_CENTER;
        }
    }
}
