/*
 * Hosts the image detail component inside a Fragment. onCreateView creates an
 * ImageDetailComponent, gives it an event processor that relays bubbled events to an optional
 * listener, injects it into a DynamicContainer and returns that container's view.
 * onActivityCreated then assembles the component with Props read from the fragment arguments, so
 * it depends on onCreateView having run first. Back presses are forwarded to the component.
 */
package com.taobao.message.uibiz.mediaviewer.imagedetail;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.uibiz.mediaviewer.ImageDetailComponent;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ArrayList;

public class ImageDetailFragment extends  Fragment {
    private DynamicContainer mContainer;
    private Activity mContext;

    private ImageDetailComponent imageDetailComponent;

    /**
     * Used both as the component id and as the key it is injected under, keeping the two in step.
     */
    private static final String C_ID = "imageDetail";
    public final String TAG = "SwipePopActivity";

    public IImageDetailControlListener mImageDetailChangeListener;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        imageDetailComponent = new ImageDetailComponent();
        imageDetailComponent.setId(C_ID);
        // Events bubbling out of the component arrive here before any default processing.
        imageDetailComponent.setDispatchParent(new EventProcessor(){
            @Override
            public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
                if(TextUtils.equals(ImageDetailContract.Event.EVENT_CHANGE_MESSAGE, bubbleEvent.name)) {
                    if(mImageDetailChangeListener != null && bubbleEvent.object != null && bubbleEvent.object instanceof Message ) {
                        mImageDetailChangeListener.handleMessageChange((Message) bubbleEvent.object);
                    }
                    // Returns true even when no listener is set or the payload is not a Message,
                    // so a change event always stops here.
                    return true;
                }
                // Every other event goes to the listener first, and the default EventProcessor
                // handling then decides the return value.
                if(mImageDetailChangeListener != null) {
                    mImageDetailChangeListener.handleEvent(bubbleEvent);
                }

                return super.handleEvent(bubbleEvent);
            }


        });
        // The container is bound to this fragment and to the identifier from
        // TaoIdentifierProvider.
        DynamicContainer dynamicContainer = new DynamicContainer(this, TaoIdentifierProvider.getIdentifier());
        dynamicContainer.getComponentFactory().injectComponent(imageDetailComponent, C_ID);
        mContainer = dynamicContainer;
        return mContainer.getView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mContainer is set only in onCreateView, so without a view nothing is assembled.
        if(null != mContainer){
            // initData returns null when the fragment has no arguments, and that null is what the
            // component receives as its Props.
            mContainer.assembleComponent(imageDetailComponent,initData());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * Maps each argument key onto one Props field; nothing is validated here.
     */
    private ImageDetailContract.Props initData(){
        Bundle extras = getArguments();
        if(extras != null) {
            ImageDetailContract.Props props = new ImageDetailContract.Props();
            props.type = extras.getInt("EXTRA_SOURCE_TYPE");
            props.bucketId = extras.getString("ALUBM_PARAM_BUCKET_ID");
            props.curIndex = extras.getInt("ALUBM_PARAM_CUR_INDEX");
            props.messageCode = (MsgCode)extras.getSerializable("MESSAGE_PARAM_MESSAGE_CODE");
            props.message = (Message) extras.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");
            props.target = (Target) extras.getSerializable("MESSAGE_PARAM_TARGET");
            props.identity = extras.getString("MESSAGE_PARAM_IDENTIFY");
            props.dataSource = extras.getString("MESSAGE_PARAM_DATASOURCE");
            props.pageName = extras.getString("MESSAGE_PARAM_PAGENAME");
            // getBoolean without a fallback yields false for a missing key, replacing the true
            // initial value in Props; likewise a missing MEDIA_MAXCOUNT gives 0 rather than 9, and
            // missing size limits give 0 rather than Long.MAX_VALUE.
            props.enableOriginal= extras.getBoolean("MEDIA_ENABLE_ORIGINAL");
            props.enableEditImage= extras.getBoolean("MEDIA_ENABLE_EDITIMAGE");
            props.maxCount= extras.getInt("MEDIA_MAXCOUNT");
            props.maxVideoSize= extras.getLong("MEDIA_MAX_VIDEO_SIZE");
            props.maxImageSize= extras.getLong("MEDIA_MAX_IMAGE_SIZE");
            props.defaultImageResId= extras.getInt("MEDIA_DEFAULT_IMAGE_RESID");
            props.enableVideo = extras.getBoolean("MEDIA_ENABLE_VIDEO");
            props.topCenterText = extras.getString("MEDIA_TOP_CENTER_TEXT");
            props.rightBottomText = extras.getString("MEDIA_RIGHT_BOTTOM_TEXT");
            // Unchecked cast: a value of another type under this key throws ClassCastException
            // here.
            props.preCheckedList = (ArrayList<ImageItem>) extras.getSerializable("MEDIA_PRE_CHECKED_LIST");
            props.maxToast = extras.getString("MEDIA_MAX_TOAST");
            // -1 marks a conversation or business type that was not supplied.
            props.cvsType = extras.getInt("MESSAGE_PARAM_CVSTYPE", -1);
            props.bizType = extras.getInt("MESSAGE_PARAM_BIZTYPE", -1);
            props.entityType = extras.getString("MESSAGE_PARAM_ENTITYTYPE");
            // These fallbacks equal the Props initial values, so absent keys keep the defaults.
            props.chooseOriginal = extras.getBoolean("MEDIA_CHOOSE_ORIGINAL",false);
            props.chooseExpressionMessage = extras.getBoolean("MEDIA_CHOOSE_EXPRESSION_MESSAGE", true);
            props.chooseVideoMessage = extras.getBoolean("MEDIA_CHOOSE_VIDEO_MESSAGE", true);
            // Without the key, ccode keeps its null initial value.
            if (extras.containsKey("MESSAGE_PARAM_CONVERSATION_CODE")) {
                props.ccode = extras.getString("MESSAGE_PARAM_CONVERSATION_CODE");
            }
            props.messageList = (ArrayList<Message>)extras.getSerializable("MEDIA_OUTER_MESSAGE_LIST");

            return props;
        }

        return  null;
    }

    /**
     * Returns the Activity captured in onCreateView, so it is null before the view is created.
     */
    @Override
    public Activity getContext() {
        return mContext;
    }

    /**
     * Does nothing until onCreateView has created the component.
     */
    public void onBackPressed() {
        if(imageDetailComponent != null ) {
            imageDetailComponent.onBackPressed();
        }
    }

    /**
     * The event processor reads this field on every event, so a listener set later still receives
     * subsequent events.
     */
    public void setImageDetailChangeListener(IImageDetailControlListener listener) {
        mImageDetailChangeListener = listener;
    }
}
