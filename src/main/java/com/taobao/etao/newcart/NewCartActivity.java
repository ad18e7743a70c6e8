/*
 * An activity that hosts the cart fragment as tab content and shows a floating suspend view driven
 * by resource JSON. onCreate may replace the intent's data with a fixed cart URI and registers the
 * suspend-view parser. createTabContentView inflates the layout, sets a default background and
 * adds the fragment. onResume dereferences that fragment, so it relies on createTabContentView
 * having run first. parseActivityResource, closeResult and refreshActivityTheme then show or hide
 * the floating view and apply the theme's colours and background image.
 */
package com.taobao.etao.newcart;

import telnenor.com.unweventparse.ResourceFactory;
import telnenor.com.unwimage.UNWImageView;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSONObject;
import com.cyrarex.HomeFirstManager;
import com.taobao.etao.R;
import com.taobao.etao.app.home.view.HomeSuspendView;
import com.taobao.etao.newcart.data.CartResourceManager;
import com.taobao.etao.newcart.views.CartWebDialog;
import com.taobao.etao.newcart.views.IActivityResource;
import com.taobao.parse.resource.SuspendViewParse;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.utils.ThreadUtil;
import com.taobao.sns.utils.UiUtils;
import com.taobao.sns.views.tab.ISTabItemClickedListener;

public class NewCartActivity extends ISTabBaseActivity implements IActivityResource, ISTabItemClickedListener {

    /**
     * Key under which SuspendViewParse is registered in onCreate and looked up again in
     * parseSource.
     */
    private static final String SUSPENDVIEW = "NOAH_SUSPENDVIEW";

    public EtaoCartFragment fragment;

    private static final String POPUPRESOURCE = "etao_cart_popup";

    /**
     * Only resources with this resKey open the free-move view; parseSource ignores every other
     * key.
     */
    private static final String FREEMOVERESOURCE = "etao_cart_freemove_v2";

    /**
     * This static flag is shared by every instance; while it is true, onCreate overwrites the
     * intent data.
     */
    public static boolean isUseEtaoData = true;

    public HomeSuspendView mSuspendView ;

    private UNWImageView imgBg;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so anything the base class read from the intent during
        // its own onCreate saw the original data.
        if(getIntent() != null && isUseEtaoData){
            getIntent().setData(Uri.parse("etao://newcart-home?cartFromBiz=etao_client"));
        }
        AutoUserTrack.NewCartPage.createForActivity(this);
        // The parser must be registered before parseActivityResource calls create with this key.
        ResourceFactory.getInstance().register(SUSPENDVIEW, SuspendViewParse.class);
    }

    public void setStatusBarSelf(String startColor,String endColor){
        int gradientColor1=UiUtils.parseColor(startColor),gradientColor2 = UiUtils.parseColor(endColor);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{gradientColor1,gradientColor2});
        StatusBarUtil.setGradientColor(this, gradientDrawable);
    }

    private void setBackground(){
        // Colours, text mode and image all come from the CartResourceManager theme singleton.
        setStatusBarSelf(CartResourceManager.getThemeInstance().getStartColor(),CartResourceManager.getThemeInstance().getEndColor());
        StatusBarUtil.setTextMode(this, CartResourceManager.getThemeInstance().getIsDark());
        // imgBg stays null until createTabContentView has inflated the layout.
        if(imgBg!=null) {
            imgBg.setAnyImageUrl(CartResourceManager.getThemeInstance().getBgImg());
        }
    }

    public EtaoCartFragment getFragment() {
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment field is assigned only in createTabContentView.
        fragment.showBackBtn();
        HomeFirstManager.getInstance().saveLocalTag();
        CartNotificationLeadManager.getInstance().firstEntranceCartTime();
    }

    @Override
    public View createTabContentView(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.ba, null);
        mSuspendView = (HomeSuspendView) view.findViewById(R.id.ob);
        imgBg = (UNWImageView) view.findViewById(R.id.o3);
        // This default image stays in place until refreshActivityTheme loads the theme's image
        // through setBackground.
        imgBg.setAnyImageUrl("https://gw.alicdn.com/imgextra/i1/O1CN012yUooK1OH1glO7FHa_!!6000000001679-2-tps-750-540.png");
        imgBg.setImageScaleType(ImageView.ScaleType.FIT_XY);
        fragment = new EtaoCartFragment();
        // commit is asynchronous, so the fragment's views do not exist yet when this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.o2,fragment,"cartFragment").commit();
        return view;
    }

    @Override
    public void setStatusBar() {
        // isInMultiWindowMode exists from API 24. Because the comparison is strict, only API 25
        // and up query it, and in multi-window mode the status bar is left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N && isInMultiWindowMode()) {
            return;
        }
        // Both ends use the same colour, so the gradient is a flat light grey until setBackground
        // applies the theme colours.
        GradientDrawable gradientDrawable=new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{UiUtils.parseColor("#f5f5f5"),UiUtils.parseColor("#f5f5f5")});
        StatusBarUtil.setGradientColor(this, gradientDrawable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void parseSource(JSONObject jsonObject) {
        if (jsonObject == null) return;
        // The factory result is cast to SuspendViewParse, the class registered for this key in
        // onCreate.
        SuspendViewParse data = (SuspendViewParse) ResourceFactory.getInstance().create(SUSPENDVIEW, jsonObject);
        if (TextUtils.equals(data.resKey, FREEMOVERESOURCE)) {
            //自由移动浮层
            popupFreeMove(data);
        }
    }

    public CartWebDialog couponDialog;

    private void popupFreeMove(final SuspendViewParse data) {
        if (mSuspendView != null) {
            // The view work is posted through ThreadUtil.runInMain, so the view is touched on the
            // main thread whichever thread delivered the resource.
            ThreadUtil.runInMain(new Runnable() {
                @Override
                public void run() {
                    // The view is raised and given a close image only when its onResume accepts
                    // the data. The close image is set only when closeImg is non-empty.
                    if (mSuspendView.onResume(data)) {
                        mSuspendView.bringToFront();
                        if (!TextUtils.isEmpty(data.closeImg)) {
                            mSuspendView.setCloseVisibily(data.closeImg);
                        }
                    }
                }
            });
        }
    }


    @Override
    public void parseActivityResource(JSONObject jsonObject) {
        parseSource(jsonObject);
    }

    @Override
    public void closeResult() {
        if (mSuspendView != null) {
            // GONE also removes the view from layout, not just from sight.
            mSuspendView.setVisibility(View.GONE);
        }
    }
    @Override
    public void refreshActivityTheme(){
        setBackground();
    }

    @Override
    public void onCurrentTabItemClicked() {

    }
}
