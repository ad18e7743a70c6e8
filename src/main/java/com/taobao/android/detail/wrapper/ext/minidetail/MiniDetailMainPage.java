/*
 * Builds and runs a recommendation panel that slides down from the top of the screen. init
 * assembles a vertical root layout that holds the recommendation view at a fixed height and wraps
 * it in a slide-in dialog. It also hooks the dialog's dismiss so that it restores page tracking,
 * clears the showing flag and fires the listeners. showAt shows a loading view, switches tracking
 * to this page, and calls requestData once the dialog is on screen. requestData fills the view on
 * success; on failure it shows an error or only hides loading, depending on whether data was
 * already loaded (mState). A meeting banner can be appended below the list, and destroy tears the
 * views down.
 */
package com.taobao.android.detail.wrapper.ext.minidetail;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import anet.channel.status.NetworkStatusHelper;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.profile.TBPathTracker;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundleWrapper;
import com.taobao.android.detail.datasdk.protocol.adapter.DetailAdapterManager;
import com.taobao.android.detail.datasdk.protocol.adapter.helper.ImageLoadingOptions;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.android.detail.datasdk.protocol.utils.NavUtils;
import com.taobao.android.detail.datasdk.protocol.utils.TrackUtils;
import com.taobao.android.detail.wrapper.ext.minidetail.helper.OnMinidetailItemClickListener;
import com.taobao.tao.recommend.business.RecommendBusiness;
import com.taobao.tao.recommend.common.Context;
import com.taobao.tao.recommend.common.IBusinessListener;
import com.taobao.tao.recommend.model.RecommendDataModel;
import com.taobao.tao.recommend.model.RecommendMainMeetingModel;
import com.taobao.etao.R;
import com.taobao.tao.recommend.model.RecommendResultModel;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import mtopsdk.mtop.domain.MtopResponse;

public class MiniDetailMainPage {
    public Activity context;
    private LinearLayout mRootView;//最终效果的view
    public LinearLayout mMeetingView;//活动展会icon view
    public MinidetailView miniDetailView;//推荐数据展现界面view
    /**
     * Its dismiss listener, set in init, is the single place where showing resets and the dismiss
     * callbacks run.
     */
    private MiniDetailSlideinWindow mSlideinWindow;//从顶部slide下来的dialog
    /**
     * This decides how a failed request looks: before INITED it replaces the content with error
     * text; once INITED it only hides loading over the list already shown.
     */
    public State mState;//当前view的状态（请求成功重新请求，请求错误）
    /**
     * Set true in showAt before the dialog is shown, and false in the dismiss callback or in
     * destroy; the subscriber reads it through isShowing.
     */
    public boolean showing = false;
    private RecommendBusiness recommendBusiness;
    /**
     * The recommendation channel sent with every request.
     */
    private final String channelId = "REC_DETAIL_GOOD_DOUBLE11";


    /**
     * 297 dp converted to pixels; for example, at density 3.0 the list is 891 px tall.
     */
    private final int MINIDETAIL_HEIGHT = (int) (297 * CommonUtils.screen_density);
    /**
     * 100 dp in pixels; at density 2.0 this is 200 px, so an upward fling reported as -250 closes
     * the panel while -150 does not.
     */
    public final float FILING_LIMIT_DIMISS = 100 * CommonUtils.screen_density;
    private String pageName;
    /**
     * Built on the first page enter and reused on every later open of this instance.
     */
    private Properties mUtProps;

    public interface OnDismissListener {
        void onDismissEnd();
    }

    public enum State{
        REFRESHING,
        INITED,
        CREATED,
    }
    public OnDismissListener onDismissListener;
    /**
     * Differs from onDismissListener, which persists and runs on every dismiss.
     */
    public OnDismissListener onDismissListener2;//只会调用执行一次就会被置空

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public MiniDetailMainPage(Activity activity) {
        this.init(activity);
    }

    public void init(Activity activity) {
        this.context = activity;
        pageName = activity.getResources().getString(R.string.dt_mini_minidetail_pagename);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView = new LinearLayout(activity);
        mRootView.setBackgroundColor(0x00000000);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setLayoutParams(params);
        miniDetailView = new MinidetailView(activity);
        miniDetailView.setOnFilingUpListener(new MinidetailView.OnFilingUpListener() {
            @Override
            public void filingUp(float dmen) {
                // Only a negative value past the threshold dismisses; downward or short flings are
                // ignored.
                if (dmen < -FILING_LIMIT_DIMISS) {
                    dismiss();
                }
            }
        });
        ViewGroup.LayoutParams miniViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MINIDETAIL_HEIGHT);
        mRootView.addView(miniDetailView, miniViewParams);
        // The state starts as CREATED, so errors before the first successful load replace the
        // content with error text.
        mState = State.CREATED;
        mSlideinWindow = new MiniDetailSlideinWindow(activity, R.style.dt_miniDetail_slidein);
        // The root has wrap_content height, so the dialog's height follows the list plus any
        // meeting banner.
        mSlideinWindow.addContentView(mRootView, params);
        mSlideinWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Tracking returns to the host page first. The persistent listener runs before the
                // one-shot listener, and the one-shot listener is then cleared so a later plain
                // dismiss cannot repeat its navigation.
                onUTPageLeave();
                showing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismissEnd();
                }
                if (onDismissListener2 != null) {
                    onDismissListener2.onDismissEnd();
                    onDismissListener2 = null;
                }
            }
        });
    }

    /**
     * 点击商品之后的跳转
     */
    public void setOnItemClickListener(OnMinidetailItemClickListener listener) {
        // After destroy, miniDetailView is null and the listener is dropped without effect.
        if (miniDetailView != null) {
            miniDetailView.setOnItemClickListener(listener);
        }
    }

    public String getPageName(){
        return pageName;
    }

    /**
     * 请求推荐接口
     */
    public void requestData(String itemId) {
        if (NetworkStatusHelper.isConnected()) {
            // Requests go out only with a network connection and a valid login session; each other
            // branch shows feedback without a request.
            if (DetailAdapterManager.getLoginAdapter().checkSessionValid()) {

                Context context = new Context();
                context.mContext = this.context;
                context.ttid = CommonUtils.getTTID();

                Map<String, Object> inputMap = new HashMap<String, Object>();
                inputMap.put("itemId", itemId);

                // The business object is created once and reused, so the Context built above
                // matters only on the first call.
                if (null == recommendBusiness) {
                    recommendBusiness = new RecommendBusiness(context);
                }

                recommendBusiness.requestRecommend(channelId, inputMap, new IBusinessListener() {
                    @Override
                    public void onSuccess(Object object) {
                        // The callback can arrive after destroy; a null view means the result is
                        // dropped.
                        if (miniDetailView == null) return;
                        RecommendDataModel recommendDataModel = (RecommendDataModel) object;
                        // Only the first recommendation group is shown; an empty list or missing
                        // levels fall through to the error branch.
                        if (recommendDataModel != null && recommendDataModel.getModel() != null
                                && recommendDataModel.getModel().getResult() != null
                                && recommendDataModel.getModel().getResult().getRecommedResult() != null
                                && recommendDataModel.getModel().getResult().getRecommedResult().size() > 0
                                && recommendDataModel.getModel().getResult().getRecommedResult().get(0).getItemList() != null) {//校验接口是否有返回
                            miniDetailView.setTitle(recommendDataModel.getModel().getResult().getRecommedResult().get(0).getGroupTitle());
                            miniDetailView.setData(recommendDataModel.getModel().getResult().getRecommedResult().get(0).getItemList());
                            if (recommendDataModel.getModel().getResult().getTagMap() != null && !recommendDataModel.getModel().getResult().getTagMap().isEmpty()) {
                                miniDetailView.setTagMap(recommendDataModel.getModel().getResult().getTagMap());
                            }
                            // INITED is set after data is bound, so later failures keep the list
                            // on screen.
                            mState = State.INITED;
                            // The banner is added at most once because mMeetingView stays set
                            // afterwards; if addMeetingView returns early, the next successful
                            // response tries again.
                            if (mMeetingView == null) {//添加活动展会
                                addMeetingView(recommendDataModel.getModel().getResult().getMainMeeting());
                            }

                        } else {
                            if (miniDetailView == null) return;
                            if (State.INITED != mState) {
                                miniDetailView.setErrorInfo(MiniDetailMainPage.this.context.getResources().getString(R.string.dt_mini_detail_error_text));
                            } else {
                                miniDetailView.hideLoadingView(true);
                            }
                        }
                    }

                    @Override
                    public void onError(MtopResponse mtopResponse) {
                        try {
                            if (miniDetailView == null) return;
                            if (State.INITED != mState) {
                                miniDetailView.setErrorInfo(MiniDetailMainPage.this.context.getResources().getString(R.string.dt_mini_detail_error_text));
                            } else {
                                miniDetailView.hideLoadingView(true);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            } else {
                // An invalid session shows error text whatever the state is.
                if (miniDetailView == null) return;
                miniDetailView.setErrorInfo(this.context.getResources().getString(2131821415));
            }
        } else {//无网络错误
            // Without a connection no request is made: the first load shows error text, while an
            // already-loaded panel keeps its list and shows a toast.
            if (State.INITED != mState) {
                if (miniDetailView == null) return;
                miniDetailView.setErrorInfo(context.getResources().getString(R.string.dt_mini_detail_error_without_network));
            } else {
                if (miniDetailView == null) return;
                miniDetailView.hideLoadingView(true);
                //Toast轻提示
                Toast.makeText(context, context.getResources().getString(R.string.dt_mini_detail_error_without_network), Toast.LENGTH_SHORT).show();
            }
        }
    }

    //添加活动展会数据
    public void addMeetingView(final RecommendMainMeetingModel model) {
        // On an early return, mMeetingView stays null, which lets requestData retry on its next
        // success.
        if (model == null || TextUtils.isEmpty(model.getPicUrl()) || mRootView == null) return;
        // Inflating with attachToRoot false uses the root only for layout parameters; the banner
        // is added below the list at the end.
        mMeetingView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dt_mini_detail_meetingicon_view, mRootView, false);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The image is requested at these pixel dimensions through the image loader adapter.
        int width = context.getResources().getDimensionPixelSize(R.dimen.dt_mini_detail_meetingicon_image_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.dt_mini_detail_meetingicon_image_height);
        DetailImageView imageView = (DetailImageView) mMeetingView.findViewById(R.id.dt_mini_detail_meetingicon_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a target URL the click does nothing; otherwise it tracks the click,
                // closes the panel, then navigates.
                if (!TextUtils.isEmpty(model.getTargetUrl())) {
                    TBPathTracker.trackClickMDEnterActivityPage(context);
                    dismiss();
                    NavUtils.navigateTo(context, model.getTargetUrl());
                }
            }
        });
        ImageLoadingOptions.Builder builder = new ImageLoadingOptions.Builder();
        ImageLoadingOptions options = builder.setWidth(width).setHeight(height).build();
        DetailAdapterManager.getImageLoaderAdapter().loadImage(model.getPicUrl(), imageView, options);
        mRootView.addView(mMeetingView, params);
    }

    /**
     * 弹出miniDetail界面
     */
    public void showAt(final String itemId) {
        if (miniDetailView != null) {
            //添加loadingView
            miniDetailView.showLoadingView();
        }
        // Tracking switches to this page before the window appears, and showing is set before show
        // so that a second event sees it at once.
        onUTPageEnter();
        showing = true;
        // The request is deferred to onShow, and the listener is replaced on each call, so every
        // open fetches data for the item id passed in.
        mSlideinWindow.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                requestData(itemId);
            }
        });
        try {
            mSlideinWindow.show();
        } catch (Throwable e) {
        }

    }

    /**
     * miniDetail消失
     */
    public void dismiss() {
        if (mSlideinWindow != null) {
            mSlideinWindow.dismiss();
        }
    }

    public void dismiss(OnDismissListener listener) {
        // With a null listener nothing happens, not even a dismiss.
        if (mSlideinWindow != null && listener != null) {
            onDismissListener2 = listener;
            mSlideinWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Clears the views and the persistent listener, after which pending request callbacks stop at
     * their null-view checks; the dialog and onDismissListener2 are left as they are.
     */
    public void destroy() {
        if (mMeetingView != null) {
            mMeetingView.removeAllViews();
            mMeetingView = null;
        }
        if (miniDetailView != null) {
            miniDetailView.destroy();
            miniDetailView = null;
        }
        if (mRootView != null) {
            mRootView.removeAllViews();
            mRootView = null;
        }
        if (onDismissListener != null) {
            onDismissListener = null;
        }

        showing = false;
    }

    /**
     * ut统计，页面进入
     */
    private void onUTPageEnter() {
        if (context != null && pageName != null) {
            // Casts context to DetailCoreActivity, so the panel needs that activity type. It
            // leaves the host page before entering this one and then attaches item properties.
            TrackUtils.pageLeave(context, ((DetailCoreActivity) context).getTrackedClassName(), null);
            TrackUtils.pageEnter(context, pageName, pageName, null);
            updateUTProperties((DetailCoreActivity) context, pageName);
        }
    }

    /**
     * ut统计，页面离开
     */
    public void onUTPageLeave() {
        if (context != null && pageName != null) {
            // Reverses onUTPageEnter: it leaves this page and re-enters the host page under its
            // tracked class and page names.
            TrackUtils.pageLeave(context, pageName, null);
            TrackUtils.pageEnter(context, ((DetailCoreActivity) context).getTrackedClassName(), ((DetailCoreActivity) context).getTrackedPageName(), null);
        }
    }

    /**
     * 更新UT属性
     */
    private void updateUTProperties(DetailCoreActivity activity, String pageName) {
        // Properties come from the activity's model at first open. If the model is null, nothing
        // is sent and the build is retried next time. Empty ids are skipped, and an empty
        // Properties object is still sent.
        if (mUtProps == null) {
            NodeBundleWrapper nodeBundleWrapper = activity.getModel();
            if (nodeBundleWrapper != null) {
                mUtProps = new Properties();
                if (!TextUtils.isEmpty(nodeBundleWrapper.getItemId())) {
                    mUtProps.put("item_id", nodeBundleWrapper.getItemId());
                }
                if (!TextUtils.isEmpty(nodeBundleWrapper.getShopId())) {
                    mUtProps.put("shop_id", nodeBundleWrapper.getShopId());
                }
            }
        }

        if (mUtProps != null) {
            TrackUtils.pageUpdate(activity, pageName, mUtProps);
        }
    }
}
