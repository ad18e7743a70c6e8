/*
 * Pull-to-refresh header for the home page. A pull frame drives it through the PtrUIHandler
 * callbacks; it turns the pull position into tip text on the RefreshDot and passes the pull height
 * on to the fake search head, the search head and the RefreshDot. Tip texts, a jump url and a
 * background url come from the etao_tips entry of the config center, read while the views are
 * built and again after each finished refresh. The background is a screen-height image from the
 * disk cache, or, when no url is configured, a left-to-right gradient. setRefreshDot must be
 * called before any refresh or position callback, since those call it directly, and the frame must
 * be a HomePtrFrameLayout.
 */
package com.taobao.etao.app.home.view;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.etao.app.home.RefreshDot;
import com.taobao.sns.model.theme.BaseThemeData;
import com.taobao.sns.model.theme.HomeSearchThemeData;
import com.taobao.sns.model.theme.ThemeDataModel;
import com.taobao.sns.utils.LocalDisplay;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.image.EtaoDraweeView;

import in.srain.cube.cache.disk.EtaoDiskLruCache;
import in.srain.cube.ptr.PtrFrameLayout;
import in.srain.cube.ptr.PtrUIHandler;
import in.srain.cube.ptr.indicator.PtrIndicator;
import in.srain.cube.request.DownloadRxHttpRequest;

import java.io.File;

/**
 * 顶部下拉刷新的效果图
 */
public class HomeHeadView extends RelativeLayout implements PtrUIHandler {


    private View mTopView;
    private HomeFakeSearchHeadView mFakeSearchHeadView;
    private HomeSearchHeadview mSearchHeadView;
    private RefreshDot mRefreshDot; // 下拉刷新动画
    private EtaoDraweeView mHolderImg;
    private String mHolderImgUrl;   //placeholder

    /**
     * Disk cache key for the downloaded background image; the other constants are keys read from
     * the etao_tips JSON.
     */
    private  final String HOME_HEAD_BG = "home_head_bg";
    private  final String HOME_REFRESH_BGIMG = "home_refresh_bgImage_v2";
    private  final String HOME_PULL_TO_REFRESH_TIP = "home_pull_to_refresh_tip_v2";
    private  final String HOME_PULL_TO_JUMP_TIP = "home_pull_to_jump_tip_v2";
    private  final String HOME_PULL_TO_JUMP_URL = "home_pull_to_jump_url";



    //搜索header的两种状态的下拉提示，由配置中心下发
    private String mPullToRefreshTip;
    /**
     * Jump tip; getConfigData falls back to the refresh tip text, not to an empty string, when its
     * key is missing.
     */
    private String mPullToJumpTip;
    public String mPullToJumpUrl;

    /**
     * True from refresh begin until refresh complete. Below the refresh offset it makes the text
     * show R.string.wz instead of R.string.wy.
     */
    private boolean mRefreshStarted = false;

    public HomeHeadView(Context context) {
        super(context);
        initViews(null);
    }


    public HomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public HomeHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(attrs);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Reports a pull height of 0 to the fake search head; the search head gets no reset call
        // here.
        if (mFakeSearchHeadView != null) {
            mFakeSearchHeadView.notifyPull(0);
        }
        if(mRefreshDot != null){
            mRefreshDot.reset();
        }
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(final PtrFrameLayout frame) {
        mRefreshStarted = true;
        mRefreshDot.startRefreshAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mRefreshStarted = false;
        mRefreshDot.stopRefreshAnimation();
        // Reads the config again, so a changed tip or background takes effect before the next
        // pull.
        getConfigData();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        final int pullHeight = ptrIndicator.getCurrentPosY();
        HomePtrFrameLayout homePtrFrameLayout = (HomePtrFrameLayout)frame;

        // Text is chosen from the furthest threshold inward. Past the jump offset with a jump tip,
        // the jump text is shown. Otherwise, past the refresh offset, the refresh tip is shown,
        // falling back to R.string.x0 when it is empty. Otherwise the plain pull text is shown.
        // Tips may contain HTML, so they are passed through Html.fromHtml.
        if(homePtrFrameLayout.isOverOffsetToJump(ptrIndicator) && !TextUtils.isEmpty(mPullToJumpTip)){
            mRefreshDot.setText(Html.fromHtml(mPullToJumpTip), false);
        }else if (ptrIndicator.isOverOffsetToRefresh()) {
            if(TextUtils.isEmpty(mPullToRefreshTip)){
                mPullToRefreshTip = getContext().getString(R.string.x0);
            }
            // The second argument is true only when the last move made the pull position larger,
            // that is, when the offset is positive.
            mRefreshDot.setText(Html.fromHtml(mPullToRefreshTip), ptrIndicator.getOffsetY() > 0);
        } else {
            mRefreshDot.setText(getContext().getString(R.string.wy), false);
            // During a refresh, the text set just above is replaced at once.
            if(mRefreshStarted){
                mRefreshDot.setText(getContext().getString(R.string.wz), false);
            }
        }
        if (mFakeSearchHeadView != null) {
            mFakeSearchHeadView.notifyPull(pullHeight);
        }
        if(mSearchHeadView != null){
            mSearchHeadView.notifyPull(pullHeight);
        }
        if(mRefreshDot != null){
            mRefreshDot.notifyPull(pullHeight);
        }

    }

    public void initViews(AttributeSet attrs) {
        mTopView = LayoutInflater.from(getContext()).inflate(R.layout.og, this);
        mHolderImg = (EtaoDraweeView)mTopView.findViewById(R.id.ad5);
        ViewGroup.LayoutParams lp = mHolderImg.getLayoutParams();
        // The image is as tall as the screen. With a focus point of (0.5, 1), cropping keeps the
        // bottom centre of the image in view.
        lp.height = LocalDisplay.SCREEN_HEIGHT_PIXELS;
        mHolderImg.setLayoutParams(lp);
        PointF imgFocusPoint = new PointF(0.5f, 1);
        mHolderImg.getHierarchy().setActualImageFocusPoint(imgFocusPoint);
        // Loads the tips and background at construction time, so the first pull already has them.
        getConfigData();
    }

    public void setFakeSearchHeadView(HomeFakeSearchHeadView headView) {
        mFakeSearchHeadView = headView;
    }

    public void setSearchHeadView(HomeSearchHeadview headView) {
        mSearchHeadView = headView;
    }

    public void setRefreshDot(RefreshDot refreshDot) {
        mRefreshDot = refreshDot;
    }


    public void getConfigData(){
        String resStr = EtaoConfigCenter.getInstance().getConfigResult("etao_tips");
        try {
            // Any exception while reading or parsing leaves the earlier tips, url and background
            // as they were.
            SafeJSONObject response = new SafeJSONObject(resStr);
            String defaultTip = getContext().getString(R.string.x0);
            // Missing tip keys fall back to R.string.x0; the jump url and background url get no
            // explicit default.
            mPullToRefreshTip = response.optString(HOME_PULL_TO_REFRESH_TIP, defaultTip);
            mPullToJumpTip = response.optString(HOME_PULL_TO_JUMP_TIP, defaultTip);
            mPullToJumpUrl = response.optString(HOME_PULL_TO_JUMP_URL);
            setHeadBgImg(response.optString(HOME_REFRESH_BGIMG));
        } catch (Exception e) {
            //Do nothing
        }
    }


    private void setHeadBgImg(String url){
        if(!TextUtils.isEmpty(url)){
            // An unchanged url needs no work. Otherwise the disk cache entry under HOME_HEAD_BG is
            // used only if its extra matches the url; if not, a download starts. In that case the
            // shown image is not changed in this call, and mHolderImgUrl stays unset until a later
            // call finds a matching cache entry.
            if(!TextUtils.equals(url, mHolderImgUrl)) {
                EtaoDiskLruCache.DiskLruResult result = EtaoDiskLruCache.getInstance().getDataFromDisk(HOME_HEAD_BG, false);
                if (result != null && TextUtils.equals(url, result.extra)) {
                    mHolderImg.setAnyImageURI(Uri.fromFile(new File(result.path)));
                    mHolderImgUrl = url;
                } else {
                    downloadPic(HOME_HEAD_BG, url);
                }
            }
        }else{
            // With no configured url, the background is a gradient from the navBar theme. If that
            // theme is not a HomeSearchThemeData, the background is left as it is.
            BaseThemeData homeTheme = ThemeDataModel.getInstance().findTheme("navBar");
            if(!(homeTheme instanceof HomeSearchThemeData)){
                return;
            }

            HomeSearchThemeData themeData = (HomeSearchThemeData)homeTheme;
            String startColor = themeData.startColor;
            String endColor = themeData.endColor;
            GradientDrawable gradientDrawable;
            // Both theme colours are required; if either is empty, two resource colours are used
            // instead.
            if(!TextUtils.isEmpty(themeData.startColor) && !TextUtils.isEmpty(themeData.endColor)) {
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{UiUtils.parseColor(startColor),UiUtils.parseColor(endColor)}
                );
            }else{
                gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{mHolderImg.getResources().getColor(R.color.sb), mHolderImg.getResources().getColor(R.color.sd)}
                );
            }
            mHolderImg.setBackgroundDrawable(gradientDrawable);
        }
    }

    private void downloadPic(String fileName, String url){
        // An empty url starts no request.
        if(TextUtils.isEmpty(url)){
            return;
        }
        DownloadRxHttpRequest dlRequest = new DownloadRxHttpRequest();
        dlRequest.setFileName(fileName);
        dlRequest.setReqUrl(url);
        dlRequest.setNeedOriData(true);
        dlRequest.get();
    }
}
