/*
 * Renders video messages in the chat message flow and routes their clicks to a
 * VideoMessagePresenter. For each bound item it formats the duration as mm:ss, shows either an
 * upload progress wheel or a play button, shows a goods icon when flagged, and loads a preview
 * image. The preview prefers a local file, found through the resource cache, the preview path
 * itself, or a small per-message path cache. Otherwise it loads the network URL. Automatic
 * mark-read is off, and the presenter marks a message read when it is clicked.
 */
package com.taobao.message.chat.message.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.widget.SectorProgressWheel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@ExportComponent(name = VideoMessageView.NAME, register = true, preload = true)
public class VideoMessageView extends BizMessageView<Video, VideoMessageView.VideoViewHolder> {

    public static final String NAME = "component.message.flowItem.video";

    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;
    private static final String TAG = VideoMessageView.class.getSimpleName();
    private VideoMessagePresenter videoMessagePresenter;
    private SimpleDateFormat simpleDateFormat;

    // Local preview paths per message, kept so the preview stays visible until the network image is available
    private LruCache<MsgCode, String> imgPathCache = new LruCache<>(5);
    private MessageViewHelper helper;

    public VideoMessageView() {
        super();
        // Reading is marked by the presenter on click, not automatically on display.
        setMarkReadAuto(false);
        // The presenter shares this view's model, and its context arrives later through setProps
        // in componentWillMount.
        videoMessagePresenter = new VideoMessagePresenter(this, getModelImpl());
        helper = new MessageViewHelper(this);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        videoMessagePresenter.setProps(props, getRuntimeContext());
    }

    @Override
    public VideoViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View viewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.sc, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(viewContent);
        // The preview view is sized from its layout params, which decideImageSize sets from the
        // video's width and height during binding.
        viewHolder.previewIv.enableSizeInLayoutParams(true);
        return viewHolder;
    }

    @Override
    public void onBindContentHolder(VideoViewHolder holder, MessageVO<Video> object, int position) {
        // The item view carries the MessageVO and, under R.id.aru, the adapter position before the
        // helper attaches its event listeners.
        holder.itemView.setTag(object);
        holder.itemView.setTag(R.id.aru, position);
        showVideo(holder, object);
        helper.initEventListener(holder.itemView);
    }

    private void showVideo(VideoViewHolder holder, MessageVO<Video> object) {
        // The formatter is created once and reused. It uses UTC because the duration is formatted
        // as a time since the epoch: 75 seconds gives Date(75000), which prints "01:15", but in a
        // +05:30 zone it would print "31:15".
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        holder.durationTv.setText(simpleDateFormat.format(new Date(object.content.duration * 1000)));
        holder.previewIv.setSkipAutoSize(true);
        // Header type 2 selects a different placeholder and error drawable pair from every other
        // header type.
        int placeHold = 2 == object.headType ? R.drawable.lk : R.drawable.lf;
        int error = 2 == object.headType ? R.drawable.lj : R.drawable.le;
        holder.previewIv.setErrorImageResId(error);
        holder.previewIv.setPlaceHoldImageResId(placeHold);
        // An upload status of 1 or a send status of 11 shows the wheel at uploadProgress instead
        // of the play button. Reaching exactly 100 swaps them back, and any other state shows only
        // the play button.
        if (object.uploadStatus == 1) {
            holder.playButton.setVisibility(View.GONE);
            holder.sectorProgressWheel.setVisibility(View.VISIBLE);
            holder.sectorProgressWheel.setProgress(object.uploadProgress);
            if(object.uploadProgress == 100) {
                holder.sectorProgressWheel.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
        } else if(object.getSendStatus() == 11) {
            holder.playButton.setVisibility(View.GONE);
            holder.sectorProgressWheel.setVisibility(View.VISIBLE);
            holder.sectorProgressWheel.setProgress(object.uploadProgress);
            if(object.uploadProgress == 100) {
                holder.sectorProgressWheel.setVisibility(View.GONE);
                holder.playButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sectorProgressWheel.setVisibility(View.GONE);
            holder.playButton.setVisibility(View.VISIBLE);
        }

        if(object.content.hasGoodsInfo) {
            holder.goodsIconImageView.setVisibility(View.VISIBLE);
        } else {
            holder.goodsIconImageView.setVisibility(View.GONE);
        }

        MsgCode msgCode = ((Message) object.originMessage).getCode();
        String previewImage = object.content.previewUrl;
        // The resource cache is searched first, keyed by the preview URL under "common" and
        // "video".
        String localPath = ResourceCacheHelper.getInstance().get("common", "video", previewImage);
        if (TextUtils.isEmpty(localPath)) {
            // A non-empty preview that is not a network URL is treated as a file path. If the file
            // exists, it is used and remembered under the message code, and only the first path
            // stored for a code is kept.
            if(!TextUtils.isEmpty(previewImage) && !URLUtil.isNetUrl(previewImage)) {
                File file = new File(previewImage);
                if(file.exists()) {
                    localPath = previewImage;
                    if(imgPathCache.get(msgCode) == null) {
                        imgPathCache.put(msgCode, localPath);
                    }
                }
            }
        }
        // If no path was found, the path remembered for this message code is used, so a preview
        // that once came from a local file can still be shown.
        if(TextUtils.isEmpty(localPath)) {
            localPath  = imgPathCache.get(msgCode);
            if(localPath != null) {
                File file = new File(localPath);
                if(file.exists()) {
                    localPath = imgPathCache.get(msgCode);
                }
            }
        }
        // Existence is checked again because a path taken from the cache may point to a deleted
        // file. In that case the network branch runs.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            if(Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d(TAG, "load local pic:" + localPath);
            }
            // The view is sized from the video's dimensions before the image is set, so the item
            // height does not wait for the image to load.
            ImageTool.decideImageSize(holder.previewIv, object.content.width, object.content.height, null, null);
            UiUtils.setImageUrl(holder.previewIv, localPath);
        } else {

            if(Env.isDebug() && MessageLog.isDebug()) {
                MessageLog.d(TAG, object.content.previewUrl + " load net pic:");
            }

            // The network URL is sized through an ImageInfo and read back from input.origPath
            // after decideImageSize.
            ImageInfo input = new ImageInfo();
            input.origPath = object.content.previewUrl;
            input.origWidth = object.content.width;
            input.origHeight = object.content.height;
            ImageTool.decideImageSize(holder.previewIv, input);

            String url = input.origPath;
            UiUtils.setImageUrl(holder.previewIv, url);
        }
    }

    @Override
    public boolean isSupportType(MessageVO object) {
        return object.content instanceof Video;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return videoMessagePresenter;
    }

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    /**
     * Holds the views inflated from R.layout.sc, looked up once per holder.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView previewIv;
        public TextView durationTv;
        public TextView sizeTv;
        public SectorProgressWheel sectorProgressWheel;
        public ImageView playButton;
        public TUrlImageView goodsIconImageView;

        public VideoViewHolder(View itemView) {
            super(itemView);

            previewIv = itemView.findViewById(R.id.al9);
            durationTv = itemView.findViewById(R.id.c1u);
            sizeTv = itemView.findViewById(R.id.c1t);
            sectorProgressWheel = itemView.findViewById(R.id.b0i);
            playButton = itemView.findViewById(R.id.al_);
            goodsIconImageView = itemView.findViewById(R.id.ajx);
        }
    }

    /**
     * VideoMessagePresenter sends its notifyItemRange calls to this message flow.
     */
    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }
}
