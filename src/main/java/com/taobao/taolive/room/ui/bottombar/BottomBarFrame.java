/*
 * Drives the bottom button bar of a live room and handles its report flow. The constructor picks
 * one of four bar views, registers with the room event center and the video engine's message
 * stream, and seeds the view from the global VideoInfo. Engine messages then update the product
 * count, the ended state and the skin, while room events are routed to view calls or to the share,
 * product-list and report actions. Reports either open a URL or send a native request through
 * ReportBusiness, which calls this frame back through onSuccess or onError. onDestroy undoes both
 * registrations.
 */
package com.taobao.taolive.room.ui.bottombar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import com.taobao.gardelix.aliliveframework.event.IEventObserver;
import com.taobao.gardelix.aliliveframework.event.TBLiveEventCenter;
import com.taobao.gardelix.aliliveframework.frame.BaseFrame;
import com.taobao.etao.R;
import com.taobao.taolive.room.business.report.ReportBusiness;
import com.taobao.taolive.room.business.report.ReportResponse;
import com.taobao.taolive.room.service.TBLiveGlobals;
import com.taobao.taolive.room.ui.favor.FavorCountFrame;
import com.taobao.taolive.room.utils.ActionUtils;
import com.taobao.taolive.room.utils.NavUtils;
import com.taobao.taolive.room.utils.VersionControlUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.MessageTypeFilter;
import com.taobao.taolive.sdk.model.message.ShareGoodsListMessage;

import java.util.HashMap;

/**
 * 底部按钮Frame，负责管理底部按钮行为
 */
public class BottomBarFrame extends BaseFrame implements IEventObserver, BottomBarContract.IChatBottomBarPresent, INetworkListener {

    private static final String TAG = "BottomBarFrame";
    public transient static final String COMPONENT_NAME = "BottomBarFrame";

    /**
     * Created lazily on the first dialog report, with this frame as its network listener, and
     * reused for later reports; onDestroy destroys it.
     */
    public ReportBusiness reportBusiness = null;

    public BottomBarContract.IChatBottomBarView mViewImpl;

    /**
     * Count shown on the product button: seeded from curItemNum, replaced by totalCount from
     * messages 1009 and 1032, and reset to 0 by message 1039 in rooms whose roomType is 13.
     */
    public int mItemCount = 0;

    public Context mContext;

    /**
     * The view is chosen in a fixed order: the half-screen flag wins, then isOldSelected, then the
     * custom-service-room check, and otherwise the default bar. For example, isHalf true gives
     * HalfScreenBottomBarView whatever the other checks return.
     */
    public BottomBarFrame(Context context, boolean isLandscape, boolean isHalf, ViewStub parentView) {
        super(context, isLandscape);
        mContext = context;
        if (isHalf) {
            mViewImpl = new HalfScreenBottomBarView(this, context, parentView);
        } else {
            if (VersionControlUtils.isOldSelected()) {
                mViewImpl = new FamilyLoveBottomBarView(this, context, parentView);
            } else {
                if (TBLiveGlobals.isCustomServiceRoom()) {
                    mViewImpl = new CustomServeBottomBarView(this, context, parentView);
                } else {
                    mViewImpl = new BottomBarView(this, context, parentView);
                }
            }
        }
        // Registration happens before the VideoInfo check, so observer and listener stay attached
        // even when the early return below skips the rest; onDestroy removes both.
        TBLiveEventCenter.getInstance().registerObserver(this);
        // mProductListener is already set here, because Java runs field initializers before the
        // constructor body, even though the field is declared further down.
        TBLiveVideoEngine.getInstance().registerMessageListener(mProductListener, new MessageTypeFilter() {
            @Override
            public boolean filter(int messageType) {
                // The filter admits exactly the five types handled in the listener's switch, so a
                // new type has to be added in both places.
                return (messageType == 1009 || messageType == 1032 || messageType == 1004 || messageType == 1039 || messageType == 1042);
            }
        });
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null) {
            return;
        }
        mItemCount = videoInfo.curItemNum;
        // Only status 1 shows the replay state, and only status 0 or 3 shows the share buttons;
        // the product count is pushed for every status, including 0.
        if (videoInfo.status == 1) {
            mViewImpl.onShowReplay();
        }
        mViewImpl.onUpdateProductNum(mItemCount);

        if (videoInfo.status == 0 || videoInfo.status == 3) {
            mViewImpl.onShowShares();
        }
        // If the chosen view returns no favor-count stub, initFavorCount adds nothing.
        initFavorCount(mViewImpl.getFavorCountStub(), isHalf);
        // The skin is applied at start only when themeAction is "update"; TextUtils.equals makes a
        // null themeAction count as not equal.
        if (TextUtils.equals(videoInfo.themeAction, "update")) {
            //主题信息有更新
            mViewImpl.setUpSkin(videoInfo.theme);
        }
    }

    @Override
    public void onVideoStatusChanged(int status) {
        super.onVideoStatusChanged(status);
        // Of all status changes, only 5 reaches the view; every status is still passed to the base
        // frame first.
        if (status == 5) {
            mViewImpl.checkTimePlayMode();
        }
    }
    /**
     * Left empty because the view was already built from the stub passed to the constructor.
     */
    @Override
    public void onCreateView(ViewStub viewStub) {
    }

    @Override
    public void hide() {
        super.hide();

        if (mViewImpl != null) {
            mViewImpl.hide();
        }
    }

    @Override
    public void show() {
        super.show();

        if (mViewImpl != null) {
            mViewImpl.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling mProductListener makes a second onDestroy skip the engine unregister.
        // reportBusiness is destroyed but not cleared.
        TBLiveEventCenter.getInstance().unregisterObserver(this);
        if (mProductListener != null) {
            TBLiveVideoEngine.getInstance().unRegisterMessageListener(mProductListener);
            mProductListener = null;
        }
        if (reportBusiness != null) {
            reportBusiness.destroy();
        }
    }

    private TBMessageProvider.IMessageListener mProductListener = new TBMessageProvider.IMessageListener() {
        @Override
        public void onMessageReceived(int type, Object object) {
            switch (type) {
                case 1009:
                case 1032:
                    // A null message leaves mItemCount at its previous value.
                    ShareGoodsListMessage shareGoodsListMessage = (ShareGoodsListMessage) object;
                    if (shareGoodsListMessage != null) {
                        mItemCount = shareGoodsListMessage.totalCount;
                        mViewImpl.onUpdateProductNum(mItemCount);
                    }
                    break;
                case 1004:
                    // After the end state is shown, closeShares posts the event that closes the
                    // screen-record buttons frame.
                    mViewImpl.onShowEnd();
                    closeShares();
                    break;
                case 1042:
                    // Unlike the constructor, this path applies the current theme without checking
                    // themeAction.
                    final VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                    if (videoInfo != null) {
                        mViewImpl.setUpSkin(videoInfo.theme);
                    }
                    break;
                case 1039:
                    VideoInfo info = TBLiveGlobals.getVideoInfo();
                    // Other room types ignore 1039 and keep their count.
                    if (info != null && info.roomType == 13) {
                        mItemCount = 0;
                        mViewImpl.onUpdateProductNum(mItemCount);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showProductList() {

        // These actions only post room events; other frames that observe them do the work.
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_goodspackage");
    }
    @Override
    public void showInputMethod() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.input_show");
    }
    @Override
    public void showReport() {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        // The adapter feature flag decides which URL field is used. If that field is null, the
        // native dialog is shown even when the other field is set: with the flag on, a null
        // reportUrl and a set openReportUrl, the dialog still opens.
        if(TLiveAdapter.getInstance().isSupportFunction("reportUrlForTaoBao")){
            if (videoInfo != null && videoInfo.reportUrl != null) {
                NavUtils.nav(mContext, videoInfo.reportUrl, true);
                return;
            }
        }else {
            if (videoInfo != null && videoInfo.openReportUrl != null) {
                NavUtils.nav(mContext, videoInfo.openReportUrl, true);
                return;
            }
        }
        // The label the user taps, picked by its index, is sent as the report reason.
        final String[] arrayReport = {"色情", "欺诈", "侮辱诋毁", "广告骚扰", "政治", "其他"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.tz);
        builder.setTitle(R.string.aeg);
        builder.setItems(arrayReport, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // VideoInfo is read again at click time, so it can differ from the one read when
                // the dialog opened.
                VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
                if (videoInfo != null && videoInfo.broadCaster != null) {

                    String accountId = videoInfo.broadCaster.accountId;

                    // creatorId stays 0 when accountId is null or not numeric, because parseLong
                    // throws for both. For example, accountId "abc" leaves 0, no request is sent,
                    // and the failure toast is shown.
                    long creatorId = 0;
                    try {
                        creatorId = Long.parseLong(accountId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    TLiveAdapter.getInstance().getTLogAdapter().logi(TAG,"creatorId:"+creatorId);
                    if (creatorId != 0) {
                        if (reportBusiness == null) {
                            reportBusiness = new ReportBusiness(BottomBarFrame.this);
                        }
                        reportBusiness.report(creatorId, arrayReport[which]);
                        return;
                    }
                }

                Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The listener does nothing; a dialog button press dismisses the dialog by itself.
        builder.setNegativeButton(R.string.os, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void showShare() {
        // The cast requires the frame to have been built with an Activity context.
        ActionUtils.showShare((Activity) mContext, mLandscape);
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.start_share_from_btns");
    }

    @Override
    public void showShares() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.show_screen_record_btns_frame");
    }

    @Override
    public void closeShares() {
        TBLiveEventCenter.getInstance().postEvent("com.taobao.taolive.room.close_screen_record_btns_frame");
    }

    /**
     * Builds the favor-count child frame from the current praise count and icon, inflates it into
     * the stub, and registers it through addComponent.
     */
    private void initFavorCount(ViewStub viewStub, boolean isHalf) {
        VideoInfo videoInfo = TBLiveGlobals.getVideoInfo();
        if (videoInfo == null || viewStub == null) {
            return;
        }
        FavorCountFrame favorCountFrame = new FavorCountFrame(mContext, videoInfo.praiseCount, videoInfo.favorIcon, isHalf);
        favorCountFrame.onCreateView(viewStub);
        addComponent(favorCountFrame);
    }

    /**
     * Returns null when there is no view; otherwise the view implementation resolves the name.
     */
    public View getViewByName(String name) {
        if (mViewImpl != null) {
            return mViewImpl.getViewByName(name);
        }
        return null;
    }

    @Override
    public void onEvent(String eventType, Object object) {
        // The showcase show event carries a HashMap whose "View" entry is the view to animate,
        // while the close event carries the View itself; any other payload is ignored.
        if ("com.taobao.taolive.room.showcase_show".equals(eventType)) {
            if (object instanceof HashMap) {
                HashMap hash = (HashMap) object;
                if (hash.get("View") instanceof View) {
                    mViewImpl.onShowCaseAnim((View) hash.get("View"));
                }
            }
        } else if ("com.taobao.taolive.room.showcase_close".equals(eventType)) {
            if (object instanceof View) {
                mViewImpl.onHideCaseAnim((View) object);
            }
        } else if ("com.taobao.taolive.room.reset_screen_record_for_bottom_bar".equals(eventType)) {
            if (mViewImpl != null) {
                mViewImpl.onResetShares();
            }
        } else if ("com.taobao.taolive.room.start_report_from_btns".equals(eventType)) {
            // The report is shown first, and then the share buttons are reset.
            showReport();
            if (mViewImpl != null) {
                mViewImpl.onResetShares();
            }
        }  else if ("com.taobao.taolive.room.start_linklive".equals(eventType)
                || "com.taobao.taolive.room.show_gift_list_window".equals(eventType)) {
            if (mViewImpl != null) {
                mViewImpl.onResetShares();
            }
        } else if ("com.taolive.taolive.room.mediaplatform_show_goodspackage".equals(eventType)) {
            showProductList();
        } else if ("com.taolive.taolive.room.mediaplatform_show_sharepanel".equals(eventType)) {
            showShare();
        } else if("com.taobao.taolive.room.timeshift_babylist_visibility".equals(eventType)&& object instanceof Boolean){
            if (mViewImpl != null) {
                if(((Boolean)object).booleanValue()){
                    mViewImpl.hide();
                }
                else{
                    mViewImpl.show();
                }
            }
        }
    }

    @Override
    public String[] observeEvents() {
        // These nine names must match the branches in onEvent; an event missing from this list
        // never reaches onEvent.
        return new String[]{"com.taobao.taolive.room.showcase_show", "com.taobao.taolive.room.showcase_close",
                "com.taobao.taolive.room.start_report_from_btns",
                "com.taobao.taolive.room.reset_screen_record_for_bottom_bar", "com.taobao.taolive.room.start_linklive",
                "com.taolive.taolive.room.mediaplatform_show_sharepanel",
                "com.taolive.taolive.room.mediaplatform_show_goodspackage",
                "com.taobao.taolive.room.show_gift_list_window",
                "com.taobao.taolive.room.timeshift_babylist_visibility"};
    }

    @Override
    public void onSystemError(int code, NetResponse response, Object data) {
        // System errors get the same failure toast and logging as business errors.
        onError(code, response, data);
    }

    @Override
    public void onSuccess(int code, NetResponse response, NetBaseOutDo result, Object seq) {

        // Success needs a response with byte data and a non-null result. Otherwise onError runs,
        // and seq is passed as its data argument.
        if (response != null && response.getBytedata() != null && (result != null)) {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "get new comment success: " + new String(response.getBytedata()));
            }
            ReportResponse reportResponse = (ReportResponse) result;
            // A response where data.result is false is reported as a failure, not a success.
            if (reportResponse.getData().result) {
                Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
            } else {
                onError(code, response, seq);
            }
        } else {
            onError(code, response, seq);
        }
    }

    @Override
    public void onError(int code, NetResponse response, Object data) {
        if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "get new comment error");
        }
        // The failure toast is always shown; the raw response body is logged only when one exists.
        Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
        if (response != null && response.getBytedata() != null) {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(TAG, "" + new String(response.getBytedata()));
            }
        }
    }

}
