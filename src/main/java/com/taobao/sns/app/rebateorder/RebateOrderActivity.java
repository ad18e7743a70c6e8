/*
 * Shows rebate orders as four swipeable tabs, each a fragment built by the pager adapter from one
 * status value, with a rounded tab strip kept in step by listening to page changes. onCreate wires
 * the header, pager and tabs, opens the tab named by the "tab" extra, and builds a help dialog
 * model from a config entry. Tapping the header's right function shows that dialog as a web view
 * with one button per command, but only when the model exists, is valid and has a URL.
 */
package com.taobao.sns.app.rebateorder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ixvanor.base.configcenter.EtaoConfigCenter;
import com.ixvanor.base.safejson.SafeJSONArray;
import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.app.rebateorder.view.RebateScrollRoundedTitleView;
import com.taobao.sns.app.uc.item.RebateItemInfo;
import com.taobao.sns.app.web.rebate.ROButtonCommand;
import com.taobao.sns.app.web.rebate.RebateOrderPageInfoModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.CommonUtils;
import com.taobao.sns.utils.StatusBarUtil;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.sns.views.dialog.ISCommonWebViewDialog;

import java.util.ArrayList;

public class RebateOrderActivity extends ISBaseActivity implements View.OnClickListener {
    public RebateOrderViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private RebateScrollRoundedTitleView mTabTitleView;
    private ISTitleHeaderBar mHeaderView;
    private RebateOrderPageInfoModel mPageInfoModel;

    /**
     * Query values per tab position, paired by index with the titles below; for example tab 1 is
     * given the value "2", not "1".
     */
    private String mParmValueTable[] = {"0", "2", "1", "3"};
    /**
     * Tab titles in the same order as the values above; both arrays must keep the same length.
     */
    private String mParmTitleTable[] = {"全部订单", "即将到账", "已到账", "无效订单"};
    private String mDialogStr;

    private static final String TITLE_NAME = "我的一淘订单";

    @Override
    public void setStatusBar() {
        StatusBarUtil.setGradientColor(this , R.drawable.iz);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        RebateItemInfo.init();
        setContentView(R.layout.vs);
        super.onCreate(savedInstanceState);

        mHeaderView = (ISTitleHeaderBar)findViewById(R.id.b48);
        mTabTitleView = (RebateScrollRoundedTitleView)findViewById(R.id.b4a);
        mViewPager = (ViewPager)findViewById(R.id.b4d);

        setHeaderView();

        mAdapter = new RebateOrderViewPagerAdapter(getSupportFragmentManager(),mParmValueTable);
        mViewPager.addOnPageChangeListener(mTabTitleView);
        mViewPager.setAdapter(mAdapter);
        mTabTitleView.setSelectedColors(getResources().getColor(R.color.t2) , getResources().getColor(R.color.a2o));
        mTabTitleView.setTextColors(getResources().getColor(R.color.s4) , getResources().getColor(R.color.t2));
        mTabTitleView.renderTitle(mParmTitleTable);
        mTabTitleView.setViewPager(mViewPager);

        // Position 0 is already what the pager shows after the adapter is set, so only a nonzero
        // "tab" extra moves it.
        int targetIndex = 0;
        Intent intent = this.getIntent();
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                targetIndex = CommonUtils.getSafeIntValue(bundle.getString("tab"));
            }
        }
        if(targetIndex != 0) {
            mViewPager.setCurrentItem(targetIndex);
        }

        createWebViewDialog();
        AutoUserTrack.RebateOrderPage.createForActivity(this);
    }

    private void setHeaderView(){
        mHeaderView.setTitle(TITLE_NAME);
        mHeaderView.enableReturn();
        mHeaderView.setMenuItem("1234");
        mHeaderView.enableRightMoreActionView();
        // Registers this activity as the click listener for the header's right function, which is
        // how onClick below is reached.
        mHeaderView.addRightFunction(getString(R.string.xo), this);
        mHeaderView.setHeaderBarBackGroudResource(R.drawable.iz);
        mHeaderView.setCommonTextColor(this.getResources().getColor(R.color.t2));
    }

    private void createWebViewDialog(){
        // Any failure while parsing or converting this config, such as a missing "webView" object,
        // is swallowed and leaves mPageInfoModel null, which onClick treats as nothing to show.
        mDialogStr = EtaoConfigCenter.getInstance().getConfigResult("ems_etao_server_return_dialog");
        try {
            SafeJSONObject jsonObject = new SafeJSONObject(mDialogStr);
            mPageInfoModel = new RebateOrderPageInfoModel(transform(jsonObject.optJSONObject("webView")), this);
        } catch (Exception e) { }
    }

    // Converts the config's dialog description into the page info model's format
    private SafeJSONObject transform(SafeJSONObject in){
        // Keeps "title" and renames "content" to "url".
        SafeJSONObject out = new SafeJSONObject();
        out.put("title", in.optString("title"));
        out.put("url", in.optString("content"));

        SafeJSONArray options = in.optJSONArray("options");
        SafeJSONArray buttons = new SafeJSONArray();
        // Each option becomes one button with its "desc" as the title and its URL copied over.
        for (int i = 0; i < options.length(); i++){
            SafeJSONObject option = options.optJSONObject(i);
            SafeJSONObject button = new SafeJSONObject();
            button.put("title", option.optString("desc"));
            String url = option.optString("url");
            button.put("url", url);
            button.put("action", TextUtils.equals(url, "etao://close") ? "close" : "goto");
            buttons.put(button);
        }

        out.put("buttons", buttons);
        return out;
    }

    @Override
    public void onClick(View v) {
        // Covers both a failed config parse and a model that reports its data as invalid.
        if(null == mPageInfoModel || mPageInfoModel.isDataInValid()){
            return;
        }

        dealCommonProblem(mPageInfoModel);
        // Tracking fires after every valid-model click, even when an empty URL means no dialog was
        // shown.
        AutoUserTrack.RebateOrderPage.triggerWarningDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void dealCommonProblem(final RebateOrderPageInfoModel model) {
        // With an empty URL no dialog is shown and nothing else happens.
        if(!TextUtils.isEmpty(model.url)) {
            showWebViewDialog(model);
        }
    }

    private void showWebViewDialog(RebateOrderPageInfoModel model){
        ArrayList<ISCommonWebViewDialog.ButtonAction> actions = new ArrayList<>();
        // Each command becomes one dialog button labelled with its title, and tapping it runs that
        // command.
        for (final ROButtonCommand command : model.mbuttonCommandList){
            actions.add(new ISCommonWebViewDialog.ButtonAction(command.title, new ISCommonWebViewDialog.ButtonOnClickListener() {
                @Override
                public void onClick(View v) {
                    command.execute();
                }
            }));
        }
        new ISCommonWebViewDialog(this, model.title, model.url, actions).show();
    }
}
