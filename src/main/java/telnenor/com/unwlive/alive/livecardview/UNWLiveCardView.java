/*
 * Shows a muted live-stream preview card for a live-room URL. loadView reads the room id and
 * source from the URL, creates a media player and sends a detail request. The card stays hidden
 * until onSuccess parses the reply into a VideoInfo; only when the room status is "1" does it fill
 * in the title, cover and avatar, start the stream and attach the player view. Player completion
 * and errors, clicks, request errors and the show or hide outcome go to the
 * UNWLiveCardViewCallBack given to loadView, which may be null.
 */
package telnenor.com.unwlive.alive.livecardview;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.ImageDownloadSuccess;
import telnenor.com.unwimage.UNWImageView;
import telnenor.com.unwimage.UNWPhenixImageLoader;
import telnenor.com.unwviewbase.tool.DensityUtil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.etao.R;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.model.common.LiveDataConvertToMediaLiveInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;
import com.taobao.taolive.sdk.ui.media.MediaData;
import com.taobao.taolive.sdk.ui.media.MediaPlayController;
import com.taobao.taolive.sdk.ui.view.VideoViewManager;

import java.util.Map;

public class UNWLiveCardView extends LinearLayout implements View.OnClickListener, INetworkListener {

    private Context mContex;
    private View mRootView;
    private FrameLayout mVideoView;
    /**
     * Each loadView call builds a new controller here; it is null before the first load, and so is
     * getTaoVideoView's result.
     */
    public MediaPlayController mTaoVideoView;
    private FrameLayout mContainer;
    private String mId;
    private String mUserId;
    private String mLiveSource;
    private UNWImageView mHeadView;
    private TextView mTitle;
    private String mLiveUrl;
    private ImageView mCloseImg;
    private BaseDetailBusiness mBusiness;
    private LivedetailRequest mLiveRequest;
    private LivedetailResponse mLiveReponse;
    /**
     * Set by the last successful response; setCoverImg and playStream read it, so it must be set
     * before they run.
     */
    private VideoInfo mVideoInfo;
    private UNWImageView mDot;
    public UNWLiveCardViewCallBack mCallBack;
    /**
     * Size in design units from the constructor; a non-positive argument leaves the field at 0.
     */
    private int width, height;

    public UNWLiveCardView(Context context, int width, int height){
        super(context);
        initView(context, width, height);

    }

    /**
     * Runs once from the constructor. It wires clicks and the request helper, then hides the card
     * so nothing shows before a response arrives.
     */
    private void initView(Context context, int width, int height){
        mContex = context;
        if (width > 0) {
            this.width = width;
        }
        if (height > 0) {
            this.height = height;
        }

        // With a non-null root, the inflater attaches the layout to this view and returns that
        // root. So mRootView is the card itself, and hiding it hides everything.
        mRootView = LayoutInflater.from(context).inflate(R.layout.qu, this);
        mVideoView = (FrameLayout)mRootView.findViewById(R.id.anu);
        mCloseImg = (ImageView)mRootView.findViewById(R.id.ann);
        mHeadView = (UNWImageView)mRootView.findViewById(R.id.ano);
        mContainer = (FrameLayout)mRootView.findViewById(R.id.ant);
        mTitle = (TextView)mRootView.findViewById(R.id.ans);
        mDot = (UNWImageView)mRootView.findViewById(R.id.anp);
        mDot.setAnyImageUrl("https://gw.alicdn.com/tfs/TB1RAPdTBr0gK0jSZFnXXbRRXXa-45-45.png?getAvatar=1");

        // setClipToOutline exists only from API 21; older devices draw these views without outline
        // clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mContainer.setClipToOutline(true);
            mHeadView.setClipToOutline(true);
        }

        setMatchScreenWidth(mContainer);

        mVideoView.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);
        // The helper is given this card as its listener, so its results come back through
        // onSuccess, onError and onSystemError below.
        mBusiness = new BaseDetailBusiness(this);
        mRootView.setVisibility(View.GONE);
    }


    // Scales the view from a 750x1334 design size to the screen size
    private void setMatchScreenWidth(View targetView) {
        if (targetView == null) {
            return;
        }

        try {

            int screenWidthPx = DensityUtil.getScreenMetrics().widthPixels;
            int screenHeightPx = DensityUtil.getScreenMetrics().heightPixels;
            float widthSize =0;
            float heightSize =0;
            if(width!=0){
                // Example: width 375 on a 1080 px wide screen gives 375 * 1080 / 750 = 540 px.
                widthSize = width * (screenWidthPx / 750.0f);

            }
            if(height!=0){
                // Example: height 200 on a 1920 px tall screen gives 200 * 1920 / 1334 ≈ 287.9,
                // which the int cast cuts to 287 px.
                heightSize = height * (screenHeightPx / 1334.0f);
            }
            // A dimension left at 0 sets that side to 0 px. Any exception, such as null layout
            // params, is swallowed, and the view keeps its current size.
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            lp.width = (int) widthSize;
            lp.height= (int) heightSize;
            targetView.setLayoutParams(lp);
        } catch (Exception ignore) {

        }
    }

    /**
     * An empty URL returns before the callback is stored, so nothing is reported for it. Order
     * matters: initParams must fill mId and mLiveSource before sendRequest copies them, and the
     * player must exist before a response reaches playStream.
     */
    public void loadView(String liveUrl, UNWLiveCardViewCallBack unwLiveCardViewCallBack){
        if(TextUtils.isEmpty(liveUrl)){
            return;
        }

        mCallBack = unwLiveCardViewCallBack;
        mLiveUrl = liveUrl;
        initParams();
        initMediaPlayer();
        sendRequest();
    }

    private void initMediaPlayer() {
        if (mVideoView == null) {
            return;
        }
        // A new controller replaces any from an earlier load.
        mTaoVideoView = VideoViewManager.getInstance().createVideoView(mContex, "LiveRoom", TBLiveGlobals.getDeviceLevel());
        // The listeners read mCallBack when an event fires, not when they are registered, so they
        // follow the callback from the latest loadView.
        mTaoVideoView.addOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (mCallBack != null) {
                    mCallBack.addOnCompletionListener(iMediaPlayer);
                }
            }
        });
        mTaoVideoView.addOnPauseListener(new IMediaPlayer.OnPauseListener() {
            @Override
            public void onPause(IMediaPlayer iMediaPlayer) {
            }
        });
        mTaoVideoView.addOnStartListener(new IMediaPlayer.OnStartListener() {
            @Override
            public void onStart(IMediaPlayer iMediaPlayer) {
            }
        });
        mTaoVideoView.addOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (mCallBack != null) {
                    mCallBack.addOnErrorListener(iMediaPlayer,what , extra);
                }
                return false;
            }
        });

    }

    /**
     * Called from playStream after start. It shows the card and puts the player view into the
     * video container so it fills it. removeAllViews first clears a view left from an earlier
     * load. If the player view still has another parent, that parent is logged; addView then
     * throws, and the catch logs the message.
     */
    private void addLiveView() {
        try {
            if (mRootView != null) {
                mRootView.setVisibility(View.VISIBLE);
            }
            if (mVideoView != null && mTaoVideoView != null && mTaoVideoView.getView() != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mVideoView.removeAllViews();
                if (mTaoVideoView.getView().getParent() != null) {
                    UNWManager.getInstance().getLogger().error("unwlivecardview", "addVideo", mTaoVideoView.getView().getParent().toString());
                }
                mVideoView.addView(mTaoVideoView.getView(), 0, params);
            }
        } catch (Exception e) {
            UNWManager.getInstance().getLogger().error("unwlivecardview", "addVideo", e.getMessage());
        }
    }
    /**
     * Builds a fresh request from the fields set by initParams. ignoreh265 is always true here.
     * LivedetailResponse.class is the type onSuccess checks for.
     */
    private void sendRequest() {
        mLiveRequest = new LivedetailRequest();
        mLiveRequest.liveId = mId;
        mLiveRequest.ignoreh265 = true;
        mLiveRequest.liveSource = mLiveSource;
        mLiveRequest.extendJson = "{\"x-m-biz-live-bizcode\":\"TAOBAO\"}";
        mBusiness.startRequest(0, mLiveRequest, LivedetailResponse.class);
    }

    /**
     * On the host in URL_HOST_PAGES_TMALL, only wh_cid is read, and mUserId and mLiveSource keep
     * their earlier values. On other hosts, id wins over wh_cid: "?id=12&wh_cid=34" gives mId
     * "12", and "?wh_cid=34" gives "34". With neither, mId is null.
     */
    private void initParams() {
        Uri portalUri;

        portalUri = Uri.parse(mLiveUrl);
        if (portalUri != null) {

            if(URL_HOST_PAGES_TMALL.equals(portalUri.getHost())){
                mId= portalUri.getQueryParameter("wh_cid");
            }else {
                String id = portalUri.getQueryParameter("id");
                if (TextUtils.isEmpty(id)) {
                    mId = portalUri.getQueryParameter("wh_cid");
                } else {
                    mId = id;
                }
                mUserId = portalUri.getQueryParameter("userId");
                mLiveSource = portalUri.getQueryParameter("livesource");
            }

        }
    }

    /**
     * Does nothing until a response has set mVideoInfo with a cover URL. The drawable is applied
     * in the download callback, so it goes to whichever player mTaoVideoView holds when the fetch
     * finishes.
     */
    public void setCoverImg() {
        if (mVideoInfo != null && !TextUtils.isEmpty(mVideoInfo.coverImg)) {
            UNWPhenixImageLoader loader = new UNWPhenixImageLoader();
            loader.fetch(mVideoInfo.coverImg, new ImageDownloadSuccess() {
                @Override
                public void callback(Map<String, Object> image) {
                    BitmapDrawable drawable = (BitmapDrawable) image
                            .get("drawable");

                    mTaoVideoView
                            .setCoverImg(drawable, true);
                }
            }, null);
        }

    }

    /**
     * An empty URL keeps the current avatar.
     */
    public void setHeadView(String imgUrl){
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }

        mHeadView.setAnyImageUrl(imgUrl);
    }

    /**
     * Skipped when there is no player or the URL is empty. Source choice: useDefaultInfo plays
     * streamUrl directly; otherwise a non-negative quality switches quality; otherwise videoInfo
     * is converted to MediaData. onSuccess passes false, false, -1, true, so it always takes the
     * conversion path, and there streamUrl is only checked for emptiness.
     */
    private void playStream(final String streamUrl, boolean isArtp, boolean useDefaultInfo, int quality, boolean ignoreh265, final VideoInfo videoInfo) {
        if (mTaoVideoView != null && !TextUtils.isEmpty(streamUrl)) {
            mTaoVideoView.setFirstRenderTime();
            // The player is released and reconfigured before the new source is set.
            mTaoVideoView.release();
            mTaoVideoView.setUseArtp(isArtp);
            mTaoVideoView.setTransH265(ignoreh265);
            if (useDefaultInfo) {
                mTaoVideoView.setDataSource((MediaData) null, streamUrl);
            } else if (quality >= 0) {
                mTaoVideoView.changeQuality(quality);
            } else {

                MediaData data = LiveDataConvertToMediaLiveInfo.convert(videoInfo);
                // The converted h265 flag is cleared only when ignoreh265 is false. With
                // onSuccess's true it is kept, and a null conversion result is passed on as is.
                if (data != null && !ignoreh265) {
                    data.h265 = false;
                }

                mTaoVideoView.setDataSource(data, (String) null);
            }
            if (videoInfo != null) {
                mTaoVideoView.setMediaSourceType(videoInfo.pushFeature);
            }
            // The preview always starts muted; addLiveView and onShow follow start, so the card
            // appears only once playback has been requested.
            mTaoVideoView.setMuted(true);
            mTaoVideoView.start();
            addLiveView();
            if (mCallBack != null) {
                mCallBack.onShow();
            }
        }
    }

    /**
     * Pauses only while playing; otherwise it does nothing and the player is not released.
     */
    public void stopPlayStream() {
        if (mTaoVideoView != null && mTaoVideoView.isPlaying()) {
            mTaoVideoView.pause();
        }

    }


    @Override
    public void onClick(View v) {
        // Dispatches by id: the video container (anu) reports clickContent, and the close image
        // (ann) reports clickClose.
        if (v.getId() == R.id.anu) {
            if (mCallBack != null) {
                mCallBack.clickContent(v);
            }
        } else if (v.getId() == R.id.ann) {
            if (mCallBack != null) {
                mCallBack.clickClose(v);
            }
        }
    }

    /**
     * Compared against the parsed host in initParams; calling equals on the constant handles a
     * null host.
     */
    private static final String URL_HOST_PAGES_TMALL = "pages.tmall.com";




    //=====================================网络请求回调
    @Override
    public void onSuccess(int id, NetResponse netResponse, NetBaseOutDo o, Object o1) {
        // Results of any other type are ignored. The data payload is parsed by fastjson into
        // VideoInfo; a null result hides the card without calling notShow.
        if (o instanceof LivedetailResponse) {
            mLiveReponse = (LivedetailResponse) o;

            mVideoInfo = JSON.parseObject(mLiveReponse.getData(), VideoInfo.class);

            if (mVideoInfo == null) {
                mRootView.setVisibility(GONE);
                return;
            }

            // Only a roomStatus of exactly "1" shows the card; an empty or any other status hides
            // it and calls notShow.
            if(TextUtils.isEmpty(mVideoInfo.roomStatus) || !TextUtils.equals(mVideoInfo.roomStatus, "1")){
                if(mRootView != null){
                    mRootView.setVisibility(GONE);
                }
                if (mCallBack != null) {
                    mCallBack.notShow();
                }

            }else{
                // With no account name, the title keeps the layout's text.
                if (mVideoInfo.broadCaster != null && !TextUtils.isEmpty(mVideoInfo.broadCaster.accountName)) {
                    mTitle.setText(mVideoInfo.broadCaster.accountName);
                }

                setCoverImg();
                if (mVideoInfo.broadCaster != null && !TextUtils.isEmpty(mVideoInfo.broadCaster.headImg)) {
                    setHeadView(mVideoInfo.broadCaster.headImg);
                }
                // With an empty liveUrl nothing plays, the card stays hidden, and neither onShow
                // nor notShow is called.
                if (!TextUtils.isEmpty(mVideoInfo.liveUrl)) {
                    playStream(mVideoInfo.liveUrl, false, false, -1, true, mVideoInfo);
                }

            }
        }
    }



    @Override
    public void onError(int id, NetResponse netResponse, Object o) {
        // Passed on unchanged; the card stays hidden because only addLiveView makes it visible.
        if (mCallBack != null) {
            mCallBack.onError(id, netResponse, o);
        }
    }

    @Override
    public void onSystemError(int id, NetResponse netResponse, Object o) {
        if (mCallBack != null) {
            mCallBack.onSystemError(id, netResponse, o);
        }
    }

    public MediaPlayController getTaoVideoView() {
        return mTaoVideoView;
    }
}
