/*
 * Renders image chat messages in a message flow list and chooses where each picture comes from. On
 * bind, showImage tries these sources in order: a copy of a bitmap from the media picker cache, a
 * bitmap that hackPhenixCache finds in the picker for the local path (Phenix then warms its
 * cache), a local file, a network URL, or nothing. A static LRU map from message code to an
 * existing local file path is shared by all instances and survives unmount. Unmount clears the
 * per-view drawable cache, the big-path map and the picker cache. The constructor builds the
 * presenter and helper, and componentWillMount must run before binding so the presenter has its
 * props.
 */
package com.taobao.message.chat.message.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.ext.wx.utils.HttpUtil;
import com.taobao.message.datasdk.facade.message.util.MessageBuildHelper;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.provider.IStableProbeProvider;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.message.uikit.media.MediaPicker;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.message.uikit.view.RoundRectRelativeLayout;
import com.taobao.message.uikit.widget.DigitalProgressWheel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.phenix.cache.memory.PassableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

/**
 * 图片消息ui
 */
@ExportComponent(name = ImageMessageView.NAME, register = true, preload = true)
public class ImageMessageView extends BizMessageView<Image, ImageMessageView.ImageViewHolder>
        implements IMessageView {
    /**
     * Registered component name, also returned by getName.
     */
    public static final String NAME = "component.message.flowItem.image";
    /**
     * May be null when the container has nothing registered, so every use below checks it first.
     */
    public MediaPicker mediaPickService;
    private static final String TAG = "ImageMessageView";
    private static final int VIEW_TYPE_LEFT = 0;
    private static final int VIEW_TYPE_RIGHT = 1;

    private ImageMessagePresenter messagePresenter;
    private MessageViewHelper helper;
    /**
     * Static, so shared by every instance, with at most 50 entries; showImage only stores a path
     * after checking that its file exists, and componentWillUnmount does not clear it.
     */
    private static LruCache<MsgCode, String> imgPathCache = new LruCache<>(50);
    /**
     * May be null; showImage sets the monitor tag only when a provider exists.
     */
    private IStableProbeProvider spProvider = GlobalContainer.getInstance().get(IStableProbeProvider.class);
    private LruCache<String, PassableBitmapDrawable> localDrawableCache = new LruCache<>(
            20);
    private BizMessageViewModel imageMessageModel;
    public ImageMessageView() {
        super();
        imageMessageModel = getModelImpl();
        if (messagePresenter == null) {
            // The presenter gets this view and the model here, but receives its props only later
            // in componentWillMount.
            messagePresenter = new ImageMessagePresenter(this, imageMessageModel);
        }
        if(helper == null){
            helper = new MessageViewHelper(this);
        }
        // Looked up once at construction; binding and unmount rely on this value and never look it
        // up again.
        mediaPickService = DelayInitContainer.getInstance().get(MediaPicker.class);
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        MessageLog.e(TAG, "componentWillMount start");
        super.componentWillMount(props);
        MessageLog.e(TAG, "componentWillMount end");
        // The presenter gets props and the runtime context after the base class has finished its
        // own mount work.
        messagePresenter.setProps(props, getRuntimeContext());
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Frees cached bitmaps held for this list; the static message-code path map is
        // deliberately not touched here.
        localDrawableCache.evictAll();
        MessageBuildHelper.bigPath2LocalPathCache.evictAll();
        if (null != mediaPickService) {
            mediaPickService.cleanCacheFromMediaPick();
        }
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

    @Nullable
    @Override
    public BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    /**
     * Holds the rounded root layout and looks up its image, goods icon and progress wheel children
     * once, so binding does no view searches.
     */
    public static final class ImageViewHolder extends RecyclerView.ViewHolder {

        public RoundRectRelativeLayout itemView;
        public TUrlImageView imageView;
        public TUrlImageView goodsIconImageView;
        public DigitalProgressWheel digitalProgressWheel;

        public ImageViewHolder(RoundRectRelativeLayout realItemView) {
            super(realItemView);
            this.itemView = realItemView;
            imageView = (TUrlImageView)realItemView.findViewById(R.id.ajy);
            goodsIconImageView = (TUrlImageView)realItemView.findViewById(R.id.ajx);
            digitalProgressWheel = (DigitalProgressWheel)realItemView.findViewById(R.id.b0f);
        }
    }

    @Override
    public ImageMessageView.ImageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        // Inflated without attaching; the recycler adds the view to the parent itself.
        RoundRectRelativeLayout realItemView = (RoundRectRelativeLayout)LayoutInflater.from(parent.getContext()).inflate(R.layout.rn, parent, false);
        ImageViewHolder imageViewHolder = new ImageViewHolder(realItemView);
        imageViewHolder.imageView.enableSizeInLayoutParams(true);
        return imageViewHolder;
    }

    @Override
    public void onBindContentHolder(final ImageMessageView.ImageViewHolder holder, MessageVO<Image> messageVO, int position) {
        // The message and its position are stored on the root view, so code that only has the view
        // can recover them.
        holder.itemView.setTag(messageVO);
        holder.itemView.setTag(R.id.aru, position);
        // Holders are recycled, so the radius is set on every bind; otherwise a flat-cornered item
        // would pass its zero radius to the next message.
        if (!messageVO.showRadius) {
            holder.itemView.setRadius(0f);
        } else {
            holder.itemView.recoverRadius();
        }
        showImage(holder, messageVO, position);
        helper.initEventListener(holder.itemView);
    }

    @Override
    public boolean isSupportType(MessageVO messageVO) {
        // Any message whose content is an Image is handled, whatever its type string or URLs.
        if (messageVO.content instanceof Image) {
            return true;
        }
        return false;
    }

    @Nullable
    @Override
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        return messagePresenter;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return messageFlow;
    }

    /**
     * Returns true only when the picker exists, the path is non-empty, the big-path map has a
     * local path for it and the picker holds a live bitmap for that local path. The view is then
     * sized from the preview URL and content size, and the bitmap is shown as the placeholder
     * foreground. Any miss returns false, so showImage falls through to normal loading.
     */
    private boolean hackPhenixCache(final TUrlImageView tUrlImageView, String bigPath, ImageInfo imageInfo,
                                    final MessageVO<Image> messageVO) {
        if (mediaPickService != null && !TextUtils.isEmpty(bigPath)) {
            String localPath = MessageBuildHelper.bigPath2LocalPathCache.get(bigPath);
            if (TextUtils.isEmpty(localPath)) {
                MessageLog.e(TAG, "localPath is null,bigPath=" + bigPath);
                return false;
            }

            BitmapDrawable bitmapDrawable = mediaPickService.checkCacheFromMediaPick(localPath);
            if (bitmapDrawable == null || bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled()) {
                MessageLog.e(TAG, "bitmapDrawable is null,bigPath=" + bigPath);
                return false;
            }

            imageInfo.origPath = messageVO.content.previewUrl;
            imageInfo.origWidth = messageVO.content.width;
            imageInfo.origHeight = messageVO.content.height;
            ImageTool.decideImageSize(tUrlImageView, imageInfo);
            tUrlImageView.setPlaceHoldForeground(bitmapDrawable);
            tUrlImageView.setImageUrl("");
            makeImageCacheHot(bigPath, localPath, tUrlImageView);
            MessageLog.e(TAG, "命中缓存 bigPath=" + bigPath);
            return true;
        }
        MessageLog.e(TAG, "bigPath is null");
        return false;
    }

    /**
     * Loads the path through Phenix, limited to the view's size. On success the picker entry for
     * localPath is removed, because Phenix now holds the image. Both listeners return false, and a
     * failure leaves the picker entry in place.
     */
    private void makeImageCacheHot(final String bigPath, final String localPath, ImageView tUrlImageView) {
        Phenix.instance().load(bigPath).limitSize(tUrlImageView)
                .succListener(new IPhenixListener<SuccPhenixEvent>() {
                    @Override
                    public boolean onHappen(SuccPhenixEvent succEvent) {
                        // The detailed success log is built only in debug builds.
                        if (Env.isDebug()) {
                            MessageLog.e(TAG, "预热成功！url=" + succEvent.getUrl()
                                    + ", 是否从内存缓存加载=" + succEvent.isImmediate()
                                    + ", 宽=" + succEvent.getDrawable().getBitmap().getWidth()
                                    + ", 高=" + succEvent.getDrawable().getBitmap().getHeight());
                        }

                        if (mediaPickService != null) {
                            mediaPickService.removeCacheFromMediaPick(localPath);
                        }
                        return false;
                    }
                })
                .failListener(new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failEvent) {
                        return false;
                    }
                })
                .fetch();
    }


    /**
     * 显示图片
     */
    private void showImage(final ImageViewHolder holder, final MessageVO<Image> messageVO, int position) {
        final ImageInfo imageInfo = new ImageInfo();
        // Auto-sizing is skipped when the preview URL is a GIF.
        holder.imageView.setSkipAutoSize(HttpUtil.isGifUrl(messageVO.content.previewUrl));
        if(null != spProvider) {
            // Tags the view with the preview URL under the provider's key, so the probe can link
            // this image to its URL.
            holder.imageView.setTag(spProvider.getMonitorUrlTag(), messageVO.content.previewUrl);
        }
        // 加载图片
        //大图地址
        String bigPath = "";

        int headType = messageVO.headType;

        //先看选图缓存中是否命中
        BitmapDrawable targetDrawable = getCachedDrawable(messageVO);

        // A live cached bitmap is set as both content and placeholder foreground before any URL
        // load below; otherwise the chat bubble drawable serves as both placeholder and error
        // image.
        if (targetDrawable != null && targetDrawable.getBitmap() != null && !targetDrawable.getBitmap().isRecycled()) {

            //直接显示当前的图片
            holder.imageView.setImageDrawable(targetDrawable);
            holder.imageView.setPlaceHoldForeground(targetDrawable);
        } else {
            holder.imageView.setErrorImageResId(R.drawable.alimp_chatfrom_pic_bubble);
            holder.imageView.setPlaceHoldImageResId(R.drawable.alimp_chatfrom_pic_bubble);
        }

        // The wheel shows while uploadStatus is 1 or send status is 11, but hides at 100 percent
        // even if the status still matches. Example: progress 40 shows the wheel at 40, and
        // progress 100 hides it.
        if (messageVO.uploadStatus == 1 || messageVO.getSendStatus() == 11) {
            holder.digitalProgressWheel.setVisibility(View.VISIBLE);
            holder.digitalProgressWheel.setProgress(messageVO.uploadProgress);

            if (messageVO.uploadProgress == 100) {
                holder.digitalProgressWheel.setVisibility(View.GONE);
            }
        } else {
            holder.digitalProgressWheel.setVisibility(View.GONE);
        }
        // Assumes originMessage is a Message; its code keys the static path map.
        MsgCode msgCode = ((Message)messageVO.originMessage).getCode();
        if (isGif(messageVO)) {
            // For GIFs the original URL is preferred, with the big URL used when the original is
            // empty; all other images use the preview URL.
            bigPath = TextUtils.isEmpty(messageVO.content.originalUrl) ? messageVO.content.bigUrl : messageVO.content.originalUrl;
        } else {
            bigPath = messageVO.content.previewUrl;
        }

        // With no map entry, a non-network bigPath naming an existing file becomes localPath and
        // is stored. Example: a picked "/sdcard/a.jpg" with no entry is stored under the message
        // code.
        String localPath = imgPathCache.get(msgCode)==null?"":imgPathCache.get(msgCode);
        if (TextUtils.isEmpty(localPath) && !TextUtils.isEmpty(bigPath)
                && !URLUtil.isNetUrl(bigPath) && new File(bigPath).exists()) {
            localPath = bigPath;
            if (imgPathCache.get(msgCode) == null) {
                imgPathCache.put(msgCode, bigPath);
            }
        }

        if (messageVO.content.hasGoods) {
            holder.goodsIconImageView.setVisibility(View.VISIBLE);
        } else {
            holder.goodsIconImageView.setVisibility(View.GONE);
        }
        // 进行phenix hack
        if (hackPhenixCache(holder.imageView, localPath, imageInfo, messageVO)) {
            return;
        }
        // The existing local file is loaded, sized from the preview URL and the content width and
        // height.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            if (imgPathCache.get(msgCode) == null) {
                imgPathCache.put(msgCode, localPath);
            }
            imageInfo.origPath = messageVO.content.previewUrl;
            imageInfo.origWidth = messageVO.content.width;
            imageInfo.origHeight = messageVO.content.height;
            ImageTool.decideImageSize(holder.imageView, imageInfo);
            if (Env.isDebug()) {
                MessageLog.d(TAG, "position:" + position + "--load local pic:" + localPath + ", netUrl:" + messageVO.content.bigUrl);
            }
            UiUtils.setImageUrl(holder.imageView, localPath);
        } else if (URLUtil.isNetUrl(bigPath)) {
            //尝试获取本地图片,如果本地图片存在就不再走网络地址
            imageInfo.origPath = bigPath;
            // Network branch: the view is sized from the big URL and the content width and height.
            imageInfo.origWidth = messageVO.content.width;
            imageInfo.origHeight = messageVO.content.height;

            ImageTool.decideImageSize(holder.imageView, imageInfo);

            // If bigPath is a GIF URL but origPath after sizing is not, bigPath is loaded instead.
            String loadUrl = imageInfo.origPath;
            if (HttpUtil.isGifUrl(bigPath) && !HttpUtil.isGifUrl(imageInfo.origPath)) {
                loadUrl = bigPath;
            }

            String cachePath = imgPathCache.get(msgCode);
            // A cached local path whose file still exists is loaded instead of the network URL.
            if (cachePath != null) {
                File cacheFile = new File(cachePath);
                if (cacheFile.exists()) {
                    loadUrl = cachePath;
                }
            }
            if (Env.isDebug()) {
                MessageLog.d(TAG, "position:" + position + " load net pic:" + loadUrl);
            }
            UiUtils.setImageUrl(holder.imageView, loadUrl);
        } else {
            // With no usable source, the view is still sized from the content dimensions and its
            // URL is cleared, so a recycled holder does not keep the previous image.
            ImageTool.decideImageSize(holder.imageView, messageVO.content.width, messageVO.content.height, null, null);
            UiUtils.setImageUrl(holder.imageView, null);
        }
    }

    private boolean isGif(MessageVO<Image> messageVO) {
        // The check is case-sensitive and a null type counts as not a GIF.
        if (messageVO.content.type == null) {
            return false;
        } else {
            return messageVO.content.type.contains("gif");
        }
    }

    /**
     * 获得本地图片的cache
     *
     * @return drawable
     */
    private BitmapDrawable getCachedDrawable(MessageVO<Image> messageVO) {
        BitmapDrawable targetDrawable;
        // Looks up preview, then big, then original URL, skipping empty ones. It returns a copy of
        // the bitmap found, or null when there is no picker, no hit, a recycled bitmap or any
        // exception.
        if (mediaPickService == null) {
            return null;
        }
        //优先找previewUrl
        targetDrawable = mediaPickService.checkCacheFromMediaPick(messageVO.content.previewUrl);
        //如果没找到，找bigUrl
        if (targetDrawable == null && !TextUtils.isEmpty(messageVO.content.bigUrl)) {
            targetDrawable = mediaPickService.checkCacheFromMediaPick(messageVO.content.bigUrl);
        }
        //如果也没有找到，找orginalUrl
        if (targetDrawable == null && !TextUtils.isEmpty(messageVO.content.originalUrl)) {
            targetDrawable = mediaPickService.checkCacheFromMediaPick(messageVO.content.originalUrl);
        }
        try {

            //复制一张drawable 防止被回收
            //checkCacheFromMediaPick找到的targetDrawable里是可能被回收的
            if (targetDrawable != null && targetDrawable.getBitmap() != null && !targetDrawable.getBitmap().isRecycled()) {
                // The copy keeps the source's config and mutability, so it stays usable after the
                // picker recycles its own bitmap.
                Bitmap bitmap = targetDrawable.getBitmap().copy(targetDrawable.getBitmap().getConfig(), targetDrawable.getBitmap().isMutable());
                return new BitmapDrawable(bitmap);
            } else {
                return null;
            }

        } catch (Throwable e) {
        }

        // Reached only when reading or copying the bitmap throws.
        return null;
    }

}
