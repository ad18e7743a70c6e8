/*
 * Shows image and video items in a horizontal RecyclerView that snaps one page at a time, with an
 * optional picking mode that keeps an ordered selection, a send-original toggle and an entry into
 * picture editing. createView inflates the layout once, attaches an adapter that calls back into
 * this view, and tracks the current page from scroll events; setData and setIndex supply the items
 * and the starting page. The selection list, curPosition and mUseOrignal are shared state, and
 * each check, toggle or page change recomputes the badge, counter, edit button and size label from
 * them. Touch, scroll and player events leave as BubbleEvents through dispatch, and finish hands
 * the selection and the original flag back to the hosting activity as its result.
 */
package com.taobao.message.uibiz.mediaviewer.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.etao.R;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.ui.biz.mediapick.DisableEditImage;
import com.taobao.message.ui.biz.mediapick.view.MediaChecker;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.image.ImageProvider;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.VideoProxyView;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnCompletionListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnControlListenter;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnErrorListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.interfacex.listener.OnPreparedListener;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.player.IMMediaController;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.ui.biz.mediapick.view.util.SizeFormatUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the header and bottom-bar controls, and receives single-tap,
 * double-tap, long-press and pinch-start callbacks for image pages through OnImageTouchListener.
 */
public class ImageDetailView extends AbImageDetailView implements View.OnClickListener, OnImageTouchListener {

    /**
     * When non-null, each method forwards its call and arguments to this object through
     * ipc$dispatch and skips its own body. The nested and anonymous classes below repeat the same
     * pattern with their own $ipChange field.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "ImageDetailView";

    private static final String TYPE_IM_BC = "im_bc";

    private RecyclerView mRecyclerView;

    private View mGlassSwipeImageLayout;
    private TextView titleBack;

    /*choose*/
    private Button mImageCheck;

    /**
     * Bottom selection bar. It stays usable only when props.type is 1; otherwise createView hides
     * it and the tap and pinch handlers keep it GONE.
     */
    private View mSelectLayout;
    /**
     * Top title bar. When props.type is 3 it is hidden for good; otherwise it slides up out of
     * view or back in on a single tap or a pinch start.
     */
    private RelativeLayout mImagePageLayout;
    private TextView mPreview;

    /**
     * Send-original area. A click on it or on mSendOriginalCheck toggles mUseOrignal. Its
     * visibility follows props.enableOriginal, and updateCheckedCount forces it INVISIBLE when the
     * only pick is a GIF.
     */
    private RelativeLayout mLeftButton;
    private TextView mSendOriginal;
    private ImageView mSendOriginalCheck;
    private TextView mSelectFinish;
    private TextView mSelectedCount;

    /*edit photo*/
    private TextView editBtn;

    /**
     * Created in createView with stable ids. notifyDataSetChanged does nothing while this is still
     * null.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Created in createView. setIndex and the scroll listener read it, so both need createView to
     * have run first.
     */
    public LinearLayoutManager layoutManager;
    private IMAnimatorUtil mIMAnimatorUtil;

    /**
     * Pages shown by the pager, replaced as a whole by setData. curPosition indexes into it, and
     * each lookup by curPosition in this class is bounds-checked first.
     */
    public List<ImageItem> messageVOList = new ArrayList<>();

    private ViewGroup mView;
    /**
     * Lets only the first setData call refresh the counter, the edit button and the original
     * label, which depend on the selection rather than on the page list.
     */
    private boolean firstInit = true;

    /**
     * Taken from the runtime context in createView. Colours, strings, toasts and finishing all use
     * it, so those paths need createView to have run.
     */
    public Activity activity;

    private UserTrackProvider userTrackProvider;

    /**
     * Page treated as current. It is updated when a scroll settles (the first visible item), on
     * the first onScrolled callback, and by setIndex.
     */
    public int curPosition = 0;
    /**
     * Ordered selection, seeded from props.preCheckedList. A pick's badge shows its index plus
     * one, so removing an earlier pick shifts every later badge down by one.
     */
    private ArrayList<ImageItem> mSelectedList = new ArrayList<>();

    /**
     * Starts from props.chooseOriginal, is flipped by the send-original control, and is returned
     * under MEDIA_RESULT_ORIGINAL on every finish path.
     */
    public boolean mUseOrignal = false;
    public ImageProvider imageProvider;
    private ImageDetailContract.Props props;

    /**
     * Built from the maximum image and video sizes in props. It is consulted only when an item is
     * added to the selection, never when one is removed.
     */
    private MediaChecker mMediaChecker;

    /**
     * Copies any pre-checked items, the initial original flag and the size limits from props. No
     * views exist yet, so methods that touch widgets must wait for createView.
     */
    public ImageDetailView(ImageDetailContract.Props props) {
        this.props = props;
        if (props.preCheckedList != null && !props.preCheckedList.isEmpty()) {
            mSelectedList.addAll(props.preCheckedList);
        }
        this.mUseOrignal = props.chooseOriginal;
        this.imageProvider = new ImageProvider(true);
        initUserTrackProvider();
        mMediaChecker = new MediaChecker(props.maxImageSize, props.maxVideoSize);
    }

    /**
     * Uses the configured tracking provider if there is one. Otherwise it installs an anonymous
     * provider whose methods do nothing without a $ipChange replacement, so later ctrlClick calls
     * always have a receiver.
     */
    private void initUserTrackProvider() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initUserTrackProvider.()V", new Object[]{this});
            return;
        }
        this.userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void ctrlClick(String string, String string1) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, string, string1});
                    }
                }

                @Override
                public void ctrlClick(String string, String string1, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("ctrlClick.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, string, string1, map});
                    }
                }

                @Override
                public void enterPage(Activity activity, String string) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("enterPage.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{this, activity, string});
                    }
                }

                @Override
                public void leavePage(Activity activity) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("leavePage.(Landroid/app/Activity;)V", new Object[]{this, activity});
                    }
                }
            };
        }
    }

    /**
     * Builds the UI only on the first call; later calls return the same mView, so the adapter,
     * listeners and layout are wired exactly once. Order matters: views must be looked up before
     * initTitle and initEditBtn attach listeners, and the layout manager must exist before the
     * scroll listener reads it.
     */
    @Override
    public View createView(@NonNull RuntimeContext context, @NonNull ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("createView.(Lcom/taobao/message/container/common/component/RuntimeContext;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, context, parent});
        }
        if (mView == null) {
            activity = context.getContext();
            mIMAnimatorUtil = new IMAnimatorUtil(activity);
            // Inflated with attachToRoot false, because the returned view is attached by the
            // caller.
            mView = (ViewGroup)LayoutInflater.from(context.getContext()).inflate(R.layout.wo, parent, false);
            allFindViewById();
            initTitle();
            initEditBtn();
            layoutManager = new LinearLayoutManager(context.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);
            // The snap helper settles each fling on one whole page, so
            // findFirstVisibleItemPosition at idle is the page on screen.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mRecyclerView);
            adapter = new ImageDetailAdapter(this);
            // Set before setAdapter, because RecyclerView refuses to change stable-id mode once an
            // adapter has observers.
            adapter.setHasStableIds(true);
            mRecyclerView.setAdapter(adapter);
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                public static transient volatile IpChange $ipChange;

                /**
                 * 是否正在拖拽
                 */
                private boolean isDragging;
                // Makes onScrolled record the exposure of the first page shown, once.
                private boolean isFirstVisible = true;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
                    } else {
                        super.onScrollStateChanged(recyclerView, newState);
                        // A drag start is announced right away with EVENT_DRAGGING_MESSAGE, before
                        // the page changes.
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            BubbleEvent<Object> bubbleEvent = new BubbleEvent<>(ImageDetailContract.Event.EVENT_DRAGGING_MESSAGE);
                            ImageDetailView.this.dispatch(bubbleEvent);
                            isDragging = true;
                        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                            //获取当前可视界面出现的图片或者视频消息
                            ImageDetailView.this.curPosition = layoutManager.findFirstVisibleItemPosition();

                            MessageLog.i(TAG, "curPosition=" + ImageDetailView.this.curPosition);

                            //选择框的状态需更新
                            ImageDetailView.this.updateCheckedState();
                            //编辑按钮的状态需要更新
                            ImageDetailView.this.changeEditBtnStatus();

                            //拖拽滑动后通知消息变动
                            if (isDragging) {
                                // The flag is cleared first so a later settle without a drag stays
                                // quiet. The bounds check guards against NO_POSITION (-1), which
                                // the layout manager returns when nothing is visible.
                                isDragging = false;
                                if (messageVOList != null && messageVOList.size() > 0
                                        && curPosition >= 0
                                        && curPosition < messageVOList.size()) {
                                    ImageItem item = messageVOList.get(curPosition);
                                    recordExpose(item);
                                    // Only items whose ext map holds a "message" entry produce
                                    // EVENT_CHANGE_MESSAGE, carrying that object. Other items just
                                    // get their exposure recorded.
                                    if (item.getExt().containsKey("message")) {
                                        Object object = item.getExt().get("message");
                                        BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_CHANGE_MESSAGE, object);
                                        ImageDetailView.this.dispatch(event);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                    } else {
                        super.onScrolled(recyclerView, dx, dy);
                        // RecyclerView also calls onScrolled with zero deltas after a layout pass,
                        // so this branch catches the initially shown page, including one chosen by
                        // setIndex, without any user scroll.
                        if (isFirstVisible) {
                            ImageDetailView.this.curPosition = layoutManager.findFirstVisibleItemPosition();
                            if (messageVOList != null && messageVOList.size() > 0
                                    && curPosition >= 0
                                    && curPosition < messageVOList.size()) {
                                ImageItem item = messageVOList.get(curPosition);
                                recordExpose(item);
                            }
                            isFirstVisible = false;
                        }
                    }
                }
            });
            /*chooseWidget*/
            if (props.type != 1){
                mSelectLayout.setVisibility(View.GONE);
                mImageCheck.setVisibility(View.GONE);
            }

        }
        return mView;
    }

    /**
     * Records nothing unless props.pageName is set. Type 1 items are logged as short-video
     * exposures and type 0 as picture exposures; other types are ignored. The args map is sent
     * empty.
     */
    public void recordExpose(ImageItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("recordExpose.(Lcom/taobao/message/uikit/media/query/bean/ImageItem;)V", new Object[]{this, item});
            return;
        }
        if (!TextUtils.isEmpty(props.pageName)) {
            HashMap<String, String> args = new HashMap<>(4);
            if (item.getType() == 1) {
                UTWrapper.recordExpose(props.pageName, "ShortVideo_Show", null, args);
            } else if (item.getType() == 0) {
                UTWrapper.recordExpose(props.pageName,"Picture_Show",null,args);
            }
        }
    }

    /**
     * Shows the edit button only when props allow editing, the TaopaiParams class resolves, the
     * global DisableEditImage switch is off and enableEditImage agrees. In every other case the
     * button is GONE and gets no click listener.
     */
    private void initEditBtn() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initEditBtn.()V", new Object[]{this});
            return;
        }
        boolean editFlag = props.enableEditImage;
        //检查TaopaiParams类是否可用
        try {
            // Any Throwable raised while resolving this class literal, such as a
            // NoClassDefFoundError when the class can't be loaded, turns editing off.
            Class<TaopaiParams> clazz = TaopaiParams.class;
        } catch (Throwable err) {
            editFlag = false;
        }
        if (editFlag && !DisableEditImage.hackDisableEditImage) {
            if (enableEditImage()) {
                editBtn.setVisibility(View.VISIBLE);
                editBtn.setOnClickListener(this);
            } else {
                editBtn.setVisibility(View.GONE);
            }
        } else {
            editBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Caches child views from mView. It must run after inflation and before initTitle and
     * initEditBtn, which use these fields.
     */
    private void allFindViewById() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("allFindViewById.()V", new Object[]{this});
            return;
        }
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.bfe);
        mGlassSwipeImageLayout = mView.findViewById(R.id.a_g);
        mSelectLayout = mView.findViewById(R.id.b_v);
        mImagePageLayout = (RelativeLayout) mView.findViewById(R.id.ba5);
        titleBack = (TextView) mView.findViewById(R.id.baa);
        mImageCheck = (Button) mView.findViewById(R.id.image_check);
        mPreview = (TextView) mView.findViewById(R.id.b1u);
        mLeftButton = (RelativeLayout) mView.findViewById(R.id.am3);
        mSendOriginal = (TextView) mView.findViewById(R.id.bal);
        mSelectFinish = (TextView) mView.findViewById(R.id.b_z);
        mSendOriginalCheck = (ImageView) mView.findViewById(R.id.bam);
        mSelectedCount = (TextView) mView.findViewById(R.id.bad);
        this.editBtn = (TextView) mView.findViewById(R.id.a3w);
    }

    private void initTitle() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initTitle.()V", new Object[]{this});
            return;
        }
        // When props.type is 3, the title bar is hidden and no listener is attached to the back,
        // check, finish or original controls, so they stay inert in that mode.
        if (props.type == 3) {
            mImagePageLayout.setVisibility(View.GONE);
        } else {
            titleBack.setOnClickListener(this);
            mSendOriginalCheck.setOnClickListener(this);
            mSelectFinish.setOnClickListener(this);
            mImageCheck.setOnClickListener(this);
            mLeftButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(props.topCenterText)) {
                mPreview.setText(props.topCenterText);
            }
        }
    }

    public String getDownloadOriginalShowText(FullImageItem fullImageItem) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDownloadOriginalShowText.(Lcom/taobao/message/uibiz/mediaviewer/base/FullImageItem;)Ljava/lang/String;", new Object[]{this, fullImageItem});
        }
        // A size of 0 is treated as unknown and gives a plain label. Otherwise, for example
        // 2,500,000 bytes, the size is formatted by bytes2KOrM and inserted into the download-size
        // template.
        long size = fullImageItem.getFileSize();
        if (size == 0) {
            return Env.getApplication().getString(R.string.i0);
        } else {
            String formatKm = SizeFormatUtil.bytes2KOrM(size);
            return String.format(activity.getString(R.string.aliwx_download_real_msg), formatKm);
        }
    }

    /**
     * Wires one video page. Taps and long presses on the player surface become bubble events that
     * carry the holder, and the controller is anchored to that surface. The controller gets a
     * player, a parent and the holder as bar listener only when the proxy exposes a player
     * control, and in every case it ends hidden.
     */
    public void setupAbutVideo(ViewHolder holder, VideoProxyView videoProxyView, IMMediaController mediaController) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupAbutVideo.(Lcom/taobao/message/uibiz/mediaviewer/view/ImageDetailView$ViewHolder;Lcom/taobao/message/uibiz/mediaviewer/view/videoplayer/VideoProxyView;Lcom/taobao/message/uibiz/mediaviewer/view/videoplayer/player/IMMediaController;)V", new Object[]{this, holder, videoProxyView, mediaController});
            return;
        }
        //监听视频画面的短按
        videoProxyView.setOnClickListener(new View.OnClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_CLICK);
                    event.object = holder;
                    ImageDetailView.this.dispatch(event);
                }
            }
        });

        videoProxyView.setOnLongClickListener(new View.OnLongClickListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onLongClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (boolean) ipChange.ipc$dispatch("onLongClick.(Landroid/view/View;)Z", new Object[]{this, view});
                } else {
                    BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK);
                    event.object = holder;
                    // A String stored under the ark tag goes out as strArg1, matching the image
                    // long-press path in onLongTouch.
                    Object object = view.getTag(R.id.ark);
                    if (object instanceof String) {
                        event.strArg1 = (String) object;
                    }
                    ImageDetailView.this.dispatch(event);
                    // Returning false leaves the long press unconsumed, so Android can still
                    // deliver a click when the finger lifts.
                    return false;
                }
            }
        });

        mediaController.setAnchorView(videoProxyView);
        if (videoProxyView.getMediaPlayerControl() != null) {
            mediaController.setMediaPlayer(videoProxyView.getMediaPlayerControl());
            mediaController.setParent(videoProxyView);
            //播放就绪前先禁用
            mediaController.setEnabled(false);
            mediaController.addControllBarListener(holder);
        }
        mediaController.hide();
    }

    /**
     * 监听视频播放状态
     * 准备完毕：开始播放，预览控制栏按钮可用
     * 播放完毕：显示播放按钮
     * 播放出错：预览控制栏按钮不可用
     */
    public void setupVideoPlayListener(ViewHolder holder, VideoProxyView videoProxyView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setupVideoPlayListener.(Lcom/taobao/message/uibiz/mediaviewer/view/ImageDetailView$ViewHolder;Lcom/taobao/message/uibiz/mediaviewer/view/videoplayer/VideoProxyView;)V", new Object[]{this, holder, videoProxyView});
            return;
        }
        // A null proxy gets no playback callbacks, so the controller keeps the disabled state set
        // in setupAbutVideo.
        if (videoProxyView == null) {
            return;
        }
        videoProxyView.setOnPreparedListener(new OnPreparedListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onPrepared(Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onPrepared.(Ljava/lang/Object;)V", new Object[]{this, o});
                } else {
                    videoProxyView.showPlayBtn();
                    //主动调用播放
                    videoProxyView.playVideo();
                    //播放ready，预览控制栏按钮可用
                    holder.setMediaControllerEnabled(true);
                }
            }
        });

        videoProxyView.setOnErrorListener(new OnErrorListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public boolean onError(Object mediaPlayer, int what, int extra) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (boolean) ipChange.ipc$dispatch("onError.(Ljava/lang/Object;II)Z", new Object[]{this, mediaPlayer, new Integer(what), new Integer(extra)});
                } else {
                    //播放error，预览控制栏按钮不可用
                    holder.setMediaControllerEnabled(false);
                    // The error is reported as handled after the controller is disabled; the play
                    // button is not shown again here.
                    return true;
                }
            }
        });

        videoProxyView.setOnCompletionListener(new OnCompletionListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onCompletion(Object o) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onCompletion.(Ljava/lang/Object;)V", new Object[]{this, o});
                } else {
                    videoProxyView.showPlayBtn();
                }
            }
        });

        // Start and pause from the player controls become EVENT_VIDEO_START and EVENT_VIDEO_PAUSE
        // bubble events carrying the holder.
        videoProxyView.setOnControlListenter(new OnControlListenter() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void start() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("start.()V", new Object[]{this});
                } else {
                    BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_START);
                    event.object = holder;
                    ImageDetailView.this.dispatch(event);
                }
            }

            @Override
            public void pause() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("pause.()V", new Object[]{this});
                } else {
                    BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_VIDEO_PAUSE);
                    event.object = holder;
                    ImageDetailView.this.dispatch(event);
                }
            }
        });
    }

    /**
     * Toggles both bars on a single tap: the title bar (unless props.type is 3) and, when
     * props.type is 1, the bottom selection bar, which slides down out of view or back up. It then
     * bubbles EVENT_IMAGE_LAYOUT_SINGLE_TOUCH so the host can react too.
     */
    @Override
    public void onSingleTouch() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSingleTouch.()V", new Object[]{this});
            return;
        }
        //切换标题栏的显示
        if (props.type != 3 && mImagePageLayout != null && activity != null) {
            // The null checks on the title bar and activity make a tap before createView leave the
            // title bar alone.
            if (isImagePageLayoutVisible()) {
                animateHideImagePageLayout();
            } else {
                animateShowImagePageLayout();
            }
        }

        if (props.type == 1){
            if (mSelectLayout.getVisibility() == View.VISIBLE){
                mIMAnimatorUtil.hideLayout(mSelectLayout,
                        getBottomOutAnimator(mSelectLayout));

            } else{
                mIMAnimatorUtil.showLayout(mSelectLayout,
                        getBottomInAnimator(mSelectLayout));
            }
        } else {
            mSelectLayout.setVisibility(View.GONE);
        }

        BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH);
        dispatch(event);
    }


    /**
     * Does nothing locally; double taps change no state here.
     */
    @Override
    public void onDoubleTap() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDoubleTap.()V", new Object[]{this});
            return;
        }
    }

    /**
     * Back is treated like the title back button: the result is RESULT_CANCELED, but the intent
     * still carries the current selection and the original flag.
     */
    @Override
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
            return;
        }
        this.finish(Activity.RESULT_CANCELED);
    }

    @Override
    public Activity getActivity() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Activity) ipChange.ipc$dispatch("getActivity.()Landroid/app/Activity;", new Object[]{this});
        }
        return this.activity;
    }

    /**
     * Only TUrlImageView pages produce the event. Their image URL goes into strArg0, and an
     * optional ark tag string goes into strArg1.
     */
    @Override
    public void onLongTouch(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLongTouch.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        if (!(view instanceof TUrlImageView)) {
            return;
        }
        TUrlImageView tv = (TUrlImageView) view;
        BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK);
        event.strArg0 = tv.getImageUrl();
        Object object = view.getTag(R.id.ark);
        if (object instanceof String) {
            event.strArg1 = (String) object;
        }
        dispatch(event);
    }

    /**
     * A pinch start toggles the title bar and the selection bar exactly as a single tap does, then
     * bubbles EVENT_IMAGE_LAYOUT_SCALE_BEGIN instead.
     */
    @Override
    public void onScaleBegin() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onScaleBegin.()V", new Object[]{this});
            return;
        }
        //切换标题栏的显示
        if (props.type != 3 && mImagePageLayout != null && activity != null) {
            if (isImagePageLayoutVisible()) {
                animateHideImagePageLayout();
            } else {
                animateShowImagePageLayout();
            }
        }

        if (props.type == 1){
            if (mSelectLayout.getVisibility() == View.VISIBLE){
                mIMAnimatorUtil.hideLayout(mSelectLayout,
                        getBottomOutAnimator(mSelectLayout));
            } else{
                mIMAnimatorUtil.showLayout(mSelectLayout,
                        getBottomInAnimator(mSelectLayout));
            }
        } else {
            mSelectLayout.setVisibility(View.GONE);
        }

        BubbleEvent<Object> event = new BubbleEvent<>(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SCALE_BEGIN);
        dispatch(event);
    }

    public Animator getBottomInAnimator(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Animator) ipChange.ipc$dispatch("getBottomInAnimator.(Landroid/view/View;)Landroid/animation/Animator;", new Object[]{this, view});
        }
        return mIMAnimatorUtil.getDefaultBottomInAnimator(view);
    }

    public Animator getBottomOutAnimator(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Animator) ipChange.ipc$dispatch("getBottomOutAnimator.(Landroid/view/View;)Landroid/animation/Animator;", new Object[]{this, view});
        }
        return mIMAnimatorUtil.getDefaultBottomOutAnimator(view);
    }

    /**
     * Reports false before createView has found the title bar.
     */
    public boolean isImagePageLayoutVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("isImagePageLayoutVisible.()Z", new Object[]{this});
        }

        if (mImagePageLayout == null) {
            return false;
        }
        return mImagePageLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A no-op before createView. Otherwise the title bar slides up out of view through the
     * animator helper.
     */
    public void animateHideImagePageLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateHideImagePageLayout.()V", new Object[]{this});
            return;
        }
        if (mImagePageLayout == null) {
            return;
        }
        mIMAnimatorUtil.hideLayout(mImagePageLayout, mIMAnimatorUtil.getDefaultUpOutAnimator(mImagePageLayout));
    }

    public void animateShowImagePageLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("animateShowImagePageLayout.()V", new Object[]{this});
            return;
        }
        if (mImagePageLayout == null) {
            return;
        }
        mIMAnimatorUtil.showLayout(mImagePageLayout,mIMAnimatorUtil.getDefaultUpInAnimator(mImagePageLayout));
    }

    /**
     * Replaces the page list as a whole; a null list throws from addAll. It does not notify the
     * adapter itself. Because its first call formats colours and strings through activity,
     * createView must have run before that call.
     */
    @Override
    public void setData(List<ImageItem> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        this.messageVOList.clear();
        this.messageVOList.addAll(list);
        if (firstInit) {
            firstInit = false;
            updateCheckedCount();
            changeEditBtnStatus();
            checkAndUpdateSendOrignalState();
        }

    }

    /**
     * Rebinds every page. It is called after each selection change so that each page picks up the
     * new selection state.
     */
    @Override
    public void notifyDataSetChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyDataSetChanged.()V", new Object[]{this});
            return;
        }
        if (adapter != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Routes clicks by view id: title back cancels, the check button toggles the current pick, the
     * left button or its check icon toggles send-original, the finish button tracks and returns
     * RESULT_OK, and the edit button opens the editor.
     */
    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        if (id == R.id.baa) {
            finish(Activity.RESULT_CANCELED);
        } else if (id == R.id.image_check) {
            imageCheckBtnClick();
        } else if (id == R.id.am3 || id == R.id.bam) {
            changeSendOrignalState();
        } else if (id == R.id.b_z) {
            userTrackProvider.ctrlClick("Photo_SendPicture", "");
            finish(Activity.RESULT_OK);
        } else if (id == R.id.a3w) {
            editBtnClick();
        }
    }

    /**
     * Toggles the current page in the selection. It returns true when nothing changed (index out
     * of range, the checker refused the item, or the limit was reached) and false after an add or
     * a removal.
     */
    private boolean imageCheckBtnClick() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("imageCheckBtnClick.()Z", new Object[]{this});
        }

        if (messageVOList == null || messageVOList.isEmpty() || messageVOList.size() <= curPosition || curPosition < 0) {
            return true;
        }
        ImageItem image = messageVOList.get(curPosition);
        // Removal is always allowed and clears this page's badge. Other badges are recomputed by
        // updateCheckedState when their page becomes current.
        if (mSelectedList.contains(image)) {
            mSelectedList.remove(image);
            mImageCheck.setText("");
            mImageCheck.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        } else {
            if (!mMediaChecker.check(activity, image)) {
                return true;
            }
            // With maxCount 9 and nine picks, a tenth is refused. If props.maxToast is set,
            // maxCount is formatted into it and shown as a toast.
            if (mSelectedList.size() >= props.maxCount) {
                if (!TextUtils.isEmpty(props.maxToast)){
                    // String.format throws when the template doesn't fit an int argument; the
                    // catch logs that instead of breaking the tap.
                    try {
                        String errMsg = String.format(props.maxToast, props.maxCount);
                        TBToast.makeText(activity, errMsg).show();
                    } catch (Throwable err) {
                        MessageLog.e(TAG, err.toString());
                    }
                }
                return true;
            }
            mSelectedList.add(image);
            // The badge is the pick's position in the ordered list: adding a third item after two
            // shows "3".
            mImageCheck.setText("" + (mSelectedList.indexOf(image) + 1));
            mImageCheck.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
        }

        // After a change, all pages are refreshed first, then the counter, the edit button and the
        // original size label, which sums the new selection.
        notifyDataSetChanged();
        updateCheckedCount();
        changeEditBtnStatus();
        checkAndUpdateSendOrignalState();

        return false;
    }

    /**
     * Opens the picture editor for the single selected item. When editing completes, the selection
     * is replaced by one new item built from the edited file and the activity finishes with
     * RESULT_OK. Any Throwable thrown while starting the editor is caught and ignored, and the
     * viewer stays open.
     */
    private void editBtnClick() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("editBtnClick.()V", new Object[]{this});
            return;
        }
        // Zero or several picks make the tap do nothing, which matches the rule
        // changeEditBtnStatus uses to enable the button.
        if (mSelectedList == null || mSelectedList.isEmpty() || mSelectedList.size() > 1) {
            return;
        }
        final ImageItem media = mSelectedList.get(0);
        if (media != null && !TextUtils.isEmpty(media.getImagePath())) {
            // The global switch and the remote config are checked again at tap time, so changes
            // made after initEditBtn still take effect.
            if (DisableEditImage.hackDisableEditImage || !enableEditImage()) {
                return;
            }
            userTrackProvider.ctrlClick("Photo_EditPicture", "");
            try {
                final IService service = new ServiceImpl(activity);
                Pissarro.instance().setMixtureMode(true);
                service.editPicture(new Config.Builder()
                        .setMultiple(true)
                        .setAspectRatio(new AspectRatio(1, 1))
                        .setDefinitionMode(2)
                        .setEnableClip(true)
                        .setEnableFilter(true)
                        .setEnableGraffiti(true)
                        .setEnableMosaic(true)
                        .setEnablePosture(true)
                        .setEnableSticker(true)
                        .build(), media.getImagePath(), new Callback() {
                    @Override
                    public void onComplete(List<Image> list) {
                        // The service is destroyed on both completion and cancel. An empty result,
                        // a blank path or a missing file then returns without finishing.
                        service.onDestory();
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        Image image = list.get(0);
                        String localPath = image.getPath();
                        if (TextUtils.isEmpty(localPath)) {
                            return;
                        }
                        File file = new File(localPath);
                        if (!file.exists()) {
                            return;
                        }
                        ImageItem img = new ImageItem();
                        img.setThumbnailPath(localPath);
                        img.setImagePath(localPath);
                        // The date and the id both come from the file's modification time in
                        // milliseconds, so two edits saved in the same millisecond share an id.
                        img.setDateAdded(file.lastModified());
                        img.setImageId(file.lastModified());
                        img.setOrientation(0);
                        ArrayList<ImageItem> result = new ArrayList<ImageItem>();
                        result.add(img);
                        Intent intent = new Intent();
                        // The same extra keys as finish are used, but the list holds only the
                        // edited image and not the original pick.
                        intent.putExtra("MEDIA_RESULT_LIST", result);
                        intent.putExtra("MEDIA_RESULT_ORIGINAL", mUseOrignal);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {
                        service.onDestory();
                    }
                });
            } catch (Throwable throwable) {}

        }

    }

    /**
     * Every exit except the edit path goes through here, returning the current selection and the
     * original flag under fixed extra keys along with the given result code.
     */
    private void finish(int resultCode) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("finish.(I)V", new Object[]{this, new Integer(resultCode)});
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("MEDIA_RESULT_LIST", mSelectedList);
        intent.putExtra("MEDIA_RESULT_ORIGINAL", mUseOrignal);
        activity.setResult(resultCode, intent);
        activity.finish();
    }

    /**
     * Jumps to a page with no snap settle, so the idle handler never runs for it. curPosition, the
     * badge and the edit button are therefore updated here. The layout manager must already exist.
     */
    @Override
    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIndex.(I)V", new Object[]{this, new Integer(index)});
            return;
        }
        layoutManager.scrollToPosition(index);
        //并更新index
        curPosition = index;
        //选择框的状态需更新
        updateCheckedState();
        //编辑按钮的状态需要更新
        changeEditBtnStatus();
    }

    /**
     * Recomputes the check badge for the current page. A pick shows its one-based order, for
     * example "2" for the second pick, and an unpicked page shows an empty normal checkbox. An
     * out-of-range index or a null item leaves the badge as it is.
     */
    public void updateCheckedState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateCheckedState.()V", new Object[]{this});
            return;
        }

        if (messageVOList.isEmpty() || curPosition < 0 || curPosition >= messageVOList.size()) {
            return;
        }

        ImageItem image = messageVOList.get(curPosition);
        if (image == null) {
            return;
        }
        if (mSelectedList != null && mSelectedList.contains(image)) {
            mImageCheck.setText("" + (mSelectedList.indexOf(image) + 1));
            mImageCheck.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
        } else {
            mImageCheck.setText("");
            mImageCheck.setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * Updates the bottom bar from the pick count. With 0 picks, the finish button is disabled and
     * grey, the counter is GONE, and the left button is VISIBLE only if enableOriginal, otherwise
     * GONE. With picks, finish is enabled and the count is shown.
     */
    private void updateCheckedCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateCheckedCount.()V", new Object[]{this});
            return;
        }
        int count = mSelectedList.size();
        if (count > 0) {
            mSelectFinish.setText(props.rightBottomText);
            mSelectFinish.setEnabled(true);
            mSelectFinish.setTextColor(ContextCompat.getColor(activity, R.color.iu));
            // A single pick whose image path ends in "gif" or "GIF" hides the original toggle with
            // INVISIBLE, which keeps its space, rather than GONE.
            if (count == 1
                    && mSelectedList.get(0) != null
                    && (mSelectedList.get(0).getImagePath().endsWith("gif")
                    || mSelectedList.get(0).getImagePath().endsWith("GIF"))) {
                mLeftButton.setVisibility(View.INVISIBLE);
            } else {
                if (props.enableOriginal){
                    mLeftButton.setVisibility(View.VISIBLE);
                } else {
                    mLeftButton.setVisibility(View.INVISIBLE);
                }
            }
            mSelectedCount.setText(String.valueOf(count));
            mSelectedCount.setVisibility(View.VISIBLE);
            mSelectFinish.setVisibility(View.VISIBLE);
        } else {
            mSelectFinish.setText(props.rightBottomText);
            mSelectFinish.setEnabled(false);
            mSelectFinish.setTextColor(ContextCompat.getColor(activity, R.color.hn));
            mSelectedCount.setVisibility(View.GONE);
            if (props.enableOriginal){
                mLeftButton.setVisibility(View.VISIBLE);
            } else {
                mLeftButton.setVisibility(View.GONE);
            }
        }
    }

    private void changeSendOrignalState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeSendOrignalState.()V", new Object[]{this});
            return;
        }
        // Ignored unless props.enableOriginal is set. In both states the label shows the total
        // size; only the colour and the checkbox icon differ.
        if (!props.enableOriginal){
            return;
        }

        mUseOrignal = !mUseOrignal;
        if (mUseOrignal) {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.is));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
            // Turning original on also picks the current page if it isn't picked yet. When that
            // add succeeds, imageCheckBtnClick recomputes the label that was just set above.
            changeSendOrignalStateAndSelected();
        } else {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.hx));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * Adds the current page through imageCheckBtnClick, so the checker and maxCount still apply.
     * An already picked page is left alone, so turning original on never removes a pick.
     */
    private void changeSendOrignalStateAndSelected() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeSendOrignalStateAndSelected.()V", new Object[]{this});
            return;
        }
        if (messageVOList == null || messageVOList.isEmpty() || messageVOList.size() <= curPosition || curPosition < 0) {
            return;
        }
        ImageItem image = messageVOList.get(curPosition);
        if (mSelectedList.contains(image)) {
            return;
        }
        imageCheckBtnClick();
    }

    /**
     * Syncs the send-original area with props.enableOriginal and mUseOrignal. When original is
     * disabled, the area is GONE and the label is not touched.
     */
    private void checkAndUpdateSendOrignalState() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkAndUpdateSendOrignalState.()V", new Object[]{this});
            return;
        }
        if (!props.enableOriginal){
            mLeftButton.setVisibility(View.GONE);
            return;
        } else {
            mLeftButton.setVisibility(View.VISIBLE);
        }

        if (mUseOrignal) {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.is));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_active_20);
        } else {
            mSendOriginal.setText(getCurrentTotalPicSize());
            mSendOriginal.setTextColor(ContextCompat.getColor(activity, R.color.hx));
            mSendOriginalCheck.setImageResource(R.drawable.aliwx_common_checkbox_normal_20);
        }
    }

    /**
     * Enables the edit button only when exactly one item is picked, it has an image path, it
     * equals the item on the current page, and that page's type is 0. For example, after picking
     * one photo, swiping to another page disables the button and swiping back enables it again.
     */
    public void changeEditBtnStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeEditBtnStatus.()V", new Object[]{this});
            return;
        }

        if (mSelectedList == null || mSelectedList.isEmpty() || mSelectedList.size() > 1 || curPosition < 0
                || TextUtils.isEmpty(mSelectedList.get(0).getImagePath())
                || curPosition >= messageVOList.size()) {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(activity, R.color.hn));
            return;
        }
        if (mSelectedList.get(0).equals(messageVOList.get(curPosition))
                && messageVOList.get(curPosition).getType() == 0) {
            editBtn.setEnabled(true);
            editBtn.setTextColor(ContextCompat.getColor(activity, R.color.ir));
        } else {
            editBtn.setEnabled(false);
            editBtn.setTextColor(ContextCompat.getColor(activity, R.color.hn));
        }
    }

    /**
     * Sums the bytes of all picks for the original label. Picks with an empty image path are
     * skipped. A type 1 item is measured by its video path. The length on disk is used when the
     * file exists and isn't empty; otherwise the item's size field is used.
     */
    private String getCurrentTotalPicSize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCurrentTotalPicSize.()Ljava/lang/String;", new Object[]{this});
        }
        long size = 0;
        if (mSelectedList != null) {
            for (ImageItem item : mSelectedList) {
                if (item != null && !TextUtils.isEmpty(item.getImagePath())) {
                    String filePath = item.getImagePath();
                    // Assumes every type 1 item is a VideoItem instance; the cast is unchecked
                    // here.
                    if (item.getType() == 1) {
                        VideoItem videoItem = (VideoItem) item;
                        filePath = videoItem.getVideoPath();
                    }
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        if (file.length() == 0){
                            size += item.size;
                        } else {
                            size += file.length();
                        }
                    } else {
                        size += item.size;
                    }
                }
            }
        }
        // Example: a 300,000-byte file on disk plus a missing file whose size field is 200,000
        // gives 500,000, formatted by bytes2KOrM inside parentheses after the base label. A total
        // of 0 gives the base label alone.
        if (size > 0) {
            return new StringBuilder(activity.getString(R.string.ip))
                    .append("(")
                    .append(activity.getString(R.string.aliwx_together))
                    .append(SizeFormatUtil.bytes2KOrM(size))
                    .append(")")
                    .toString();
        } else {
            return activity.getString(R.string.ip);
        }
    }

    /**
     * When AmpUtil.isAndroidQ() is true, editing follows the enableImageEdit switch in
     * mpm_business_switch, which defaults to "1". Only the exact value "1" enables it; a null
     * value disables it. On other versions editing is always allowed.
     */
    private boolean enableEditImage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("enableEditImage.()Z", new Object[]{this});
        }
        //Android Q上由配置开关决定
        if (AmpUtil.isAndroidQ()) {
            return "1".equals(ConfigManager.getInstance().getConfigurableInfoProvider()
                    .getConfig("mpm_business_switch", "enableImageEdit", "1"));
        }
        return true;
    }

    /**
     * Holds the views of one page. Its video operations check for a null controller or player, so
     * image pages without them answer false, do nothing, or return an empty path.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder implements AbImageDetailView.IVideoPageView,
            IMMediaController.ControllBarListener {

        public static transient volatile IpChange $ipChange;
        public TUrlImageView tUrlImageView;

        //original picture
        public RelativeLayout bottomButton;
        public TextView downloadOriginal;

        /**
         * The download listener that currently owns this holder. DonwloadLisenter's posted
         * runnables compare against it and drop their update when the holder has moved on to
         * another listener.
         */
        public ImageProvider.IDownloadCallback downloadCallback;

        public VideoProxyView videoProxyView;
        public IMMediaController mMediaController;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean IsShowingMediaController() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("IsShowingMediaController.()Z", new Object[]{this});
            }
            if (mMediaController == null) {
                return false;
            }
            return mMediaController.isShowing();
        }

        @Override
        public void hideMediaController() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("hideMediaController.()V", new Object[]{this});
                return;
            }
            if (mMediaController == null) {
                return;
            }
            mMediaController.hide();
        }

        @Override
        public void showMediaController() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("showMediaController.()V", new Object[]{this});
                return;
            }
            if (mMediaController == null) {
                return;
            }
            mMediaController.show();
        }

        @Override
        public boolean isPlaying() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (boolean) ipChange.ipc$dispatch("isPlaying.()Z", new Object[]{this});
            }
            if (videoProxyView == null) {
                return false;
            }
            return videoProxyView.isPlaying();
        }

        /**
         * While playback runs, the play button appears together with the controller bar and hides
         * again in onHide. When paused, neither call changes it.
         */
        @Override
        public void onShow() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onShow.()V", new Object[]{this});
                return;
            }
            if (videoProxyView != null && videoProxyView.isPlaying()) {
                videoProxyView.showPlayBtn();
            }
        }

        @Override
        public void onHide() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onHide.()V", new Object[]{this});
                return;
            }
            if (videoProxyView != null && videoProxyView.isPlaying()) {
                videoProxyView.hidePlayBtn();
            }
        }

        @Override
        public void setMediaControllerEnabled(boolean enable) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("setMediaControllerEnabled.(Z)V", new Object[]{this, new Boolean(enable)});
                return;
            }
            if (mMediaController == null) {
                return;
            }
            mMediaController.setEnabled(enable);
        }

        @Override
        public String getVideoLocalPath() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("getVideoLocalPath.()Ljava/lang/String;", new Object[]{this});
            }
            if (videoProxyView != null) {
                return videoProxyView.getVideoLocalPath();
            }
            // An empty string, not null, is returned when the page has no video view.
            return "";
        }

        /**
         * Has no super methods to route: any method name ends in an InstantReloadException that
         * names the method and its hash code.
         */
        public static Object ipc$super(ViewHolder holder, String methodName, Object... args) {
            try {
                methodName.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/uibiz/mediaviewer/view/ImageDetailView$ViewHolder"));
            } catch (Throwable throwable) {
                throw rethrow$(throwable);
            }
        }

        /**
         * The unchecked generic cast lets any Throwable, checked ones included, be thrown without
         * being declared. The RuntimeException return type lets callers write "throw
         * rethrow$(...)".
         */
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }



    /**
     * Receives download results from ImageProvider for one holder. Each callback posts its work
     * through UIHandler, and that work first checks that the holder's downloadCallback is still
     * this listener, so a holder rebound to another item ignores late results.
     */
    public static class DonwloadLisenter implements ImageProvider.IDownloadCallback {

        public static transient volatile IpChange $ipChange;
        public ImageDetailView.ViewHolder viewHolder;

        public DonwloadLisenter(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onSuccess(final String filePath) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onSuccess.(Ljava/lang/String;)V", new Object[]{this, filePath});
                return;
            }
            UIHandler.post(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        //防止由于下载延迟导致元素已经完成了复用，直接丢弃该回调
                        if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                            return;
                        }

                        // An empty path changes nothing on success; the loaded image is replaced
                        // only when a path is given.
                        if (!TextUtils.isEmpty(filePath)) {
                            viewHolder.tUrlImageView.setWhenNullClearImg(false);
                            viewHolder.tUrlImageView.setImageUrl(filePath);
                        }
                    }
                }
            });

        }

        @Override
        public void onFail() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onFail.()V", new Object[]{this});
                return;
            }
            UIHandler.post(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        //防止由于下载延迟导致元素已经完成了复用，直接丢弃该回调
                        if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                            return;
                        }

                        updateError();
                    }
                }
            });

        }

        @Override
        public void onProgress(final int pro) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onProgress.(I)V", new Object[]{this, new Integer(pro)});
                return;
            }
            UIHandler.post(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        //防止由于下载延迟导致元素已经完成了复用，直接丢弃该回调
                        if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                            return;
                        }

                        updateProgress(pro);
                    }
                }
            });

        }

        /**
         * Shows the percentage, for example 42 becomes "42%". At 100 or above, the success text
         * replaces it and the bottom button is scheduled to disappear.
         */
        public void updateProgress(int pro) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("updateProgress.(I)V", new Object[]{this, new Integer(pro)});
                return;
            }
            viewHolder.downloadOriginal.setText(new StringBuilder(String.valueOf(pro)).append("%").toString());
            if (pro >= 100) {
                viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_success));
                disapperBottomButton();
            }
        }

        public void updateError() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("updateError.()V", new Object[]{this});
                return;
            }
            // The button stays visible with its click listener removed, so tapping the failure
            // text starts no new download.
            viewHolder.bottomButton.setVisibility(View.VISIBLE);
            viewHolder.bottomButton.setOnClickListener(null);
            viewHolder.downloadOriginal.setText(Env.getApplication().getString(R.string.aliwx_download_original_fail));
        }

        private void disapperBottomButton() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("disapperBottomButton.()V", new Object[]{this});
                return;
            }
            // Hides the bottom button 1000 ms after success. Ownership is checked again when the
            // delay ends, because the holder can be rebound in the meantime.
            UIHandler.postDelayed(new Runnable() {

                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        //防止由于下载延迟导致元素已经完成了复用，直接丢弃该回调
                        if (viewHolder.downloadCallback != DonwloadLisenter.this) {
                            return;
                        }

                        viewHolder.bottomButton.setVisibility(View.GONE);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Same routing as the holder's ipc$super: any method name ends in an InstantReloadException.
     */
    public static Object ipc$super(ImageDetailView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/uibiz/mediaviewer/view/ImageDetailView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Has no local body; the state is not rendered in this view.
     */
    @Override
    public void render(View header, @NonNull BaseState state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("render.(Landroid/view/View;Lcom/taobao/message/container/common/mvp/BaseState;)V", new Object[]{this, header, state});
        }
    }

    /**
     * Has no local body; the count passed in is not used here.
     */
    @Override
    public void setCount(int cnt) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCount.(I)V", new Object[]{this, new Integer(cnt)});
        }
    }
}
