/*
 * Shows the delivery-area row of the SKU panel and sends taps on it either to the native area
 * picker driven by the presenter or to a Weex address-picker page announced through the event
 * center. The constructor inflates the stub, wires the click handler and styles the tip text.
 * judgeNextStep picks the path from a remote config flag, the current area text, the hosting
 * activity and the node bundle's feature flag. The presenter calls showAreasChoice to build or
 * reuse an AreaPageView, and onSellected closes it, reports the chosen id to the main view and
 * updates the shown text.
 */
package com.taobao.tao.sku.view.area;

import android.content.Context;
import android.net.Uri;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.android.detail.datasdk.protocol.utils.LogUtils;
import com.taobao.android.detail.sdk.event.sku.OpenAreaPickerWeexPageEvent;
import com.taobao.android.detail.sdk.model.node.NodeBundle;
import com.taobao.android.trade.event.EventCenterCluster;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.sku.R;
import com.taobao.tao.sku.presenter.area.AreaPresenter;
import com.taobao.tao.sku.presenter.area.IAreaPresenter;
import com.taobao.tao.sku.presenter.area.widget.AreaPageView;
import com.taobao.tao.sku.presenter.area.widget.AreaViewController;
import com.taobao.tao.sku.uimodel.AreaNewItemVO;
import com.taobao.tao.sku.view.MainSkuActivity;
import com.taobao.tao.sku.view.MainSkuFragment;
import com.taobao.tao.sku.view.base.BaseSkuView;

import java.util.List;
import java.util.Map;

public class AreaView extends BaseSkuView<IAreaPresenter> implements AreaViewController.OnAreaSelectedListener, IAreaView {
    /**
     * The same strings are written as literals in checkOrangeSwitch, so changing these constants
     * alone does not change the config lookup.
     */
    public static final String DETAIL_GROUP = "android_detail";
    public static final String USE_NEW_ADDRESS = "use_new_address";
	private AreaPageView mAreaPageView;
    /**
     * Passed to AreaPageView only when a new one is created; onSellected sets it to the address id
     * when the first name is empty and resets it to an empty string otherwise.
     */
    private String lastSelectedAreaId = "";
    private ViewGroup mSupportAreaContentView;
    private Context mContext;
    private View mContainer;
    private TextView mAreaContent;
    private TextView mTip;
    private View mContentLayout;
    private TextView mDeliverTipInfo;
	private int SIZE_12;

    public AreaView(ViewStub viewStub, ViewGroup supportAreaContentView,Context context) {
        mSupportAreaContentView = supportAreaContentView;
        mContext = context;
        mContainer = viewStub.inflate();
        // The row starts hidden, and no method here makes it visible again.
        mContainer.setVisibility(View.GONE);
        mAreaContent = (TextView) mContainer.findViewById(R.id.middle_text);
        mTip = (TextView) mContainer.findViewById(R.id.right_text);
        mContentLayout = mContainer.findViewById(R.id.content_layout);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until a presenter is attached, whichever picker would have
                // opened.
                if (mPresenter == null) {
                    return;
                }
                judgeNextStep();
            }
        });
        mDeliverTipInfo = (TextView) mContainer.findViewById(R.id.deliver_tip);
		// 12dp converted to pixels; at density 2.0 this is 24. Set before setTipStyle reads it.
		SIZE_12 = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        setTipStyle();
    }

    /**
     * The Weex page opens only when the context exists, the config flag is true, the area text is
     * non-empty, the host is not a MainSkuActivity, the main view is a MainSkuFragment and its
     * featureNode.newAddress is true. Any other case falls back to startNativeAreaView; for
     * example, flag true and text set but hosted in MainSkuActivity still gives the native picker.
     */
    public void judgeNextStep(){
		if(mContext == null || !checkOrangeSwitch() || mAreaContent == null || mAreaContent.getText() == null
				|| TextUtils.isEmpty(mAreaContent.getText().toString()) || isSkuActivity()){
			startNativeAreaView();
		} else if(mMainView != null && mMainView instanceof MainSkuFragment) {
			NodeBundle nodeBundle = ((MainSkuFragment) mMainView).getNodeBundle();
			if (nodeBundle == null || nodeBundle.featureNode == null || !nodeBundle.featureNode.newAddress) {
				startNativeAreaView();
			} else {
				openNewAddressPickerWeexPage();
			}
		} else {
			startNativeAreaView();
		}
	}

	private boolean isSkuActivity(){
    	if(mMainView != null && mMainView instanceof MainSkuFragment){
			FragmentActivity activity = ((MainSkuFragment) mMainView).getActivity();
			if(activity != null && activity instanceof MainSkuActivity){
    			return true;
			}
		}
		return false;
	}

	/**
	 * Boolean.parseBoolean turns a missing entry, or any text other than a case-insensitive
	 * "true", into false. Any exception while fetching the group, such as a null map, is logged
	 * and also gives false.
	 */
	private boolean checkOrangeSwitch(){
		try {
			Map<String, String> drawableConfig = OrangeConfig.getInstance().getConfigs("android_detail");
			String openRemoteDrawable = drawableConfig.get("use_new_address");
			return Boolean.parseBoolean(openRemoteDrawable);
		} catch (Exception e) {
			LogUtils.Loge("AreaView", "Fail to get use_new_address!", e);
			return false;
		}
	}

	private void openNewAddressPickerWeexPage(){
		String url;
		// environment index 0 is the online environment
		if(EnvironmentSwitcher.getCurrentEnvIndex() == 0) {
			url = "//market.online.example/apps/market/detailrax/address-picker.html?spm=a2116h.app.0.0.16d957e9nDYOzv&wh_weex=true";
		} else {
			url = "//market.prerelease.example/apps/market/detailrax/address-picker.html?spm=a2116h.app.0.0.16d957e9nDYOzv&wh_weex=true";
		}
		// The displayed area text itself, URL-encoded, is what is sent as the area id to the
		// picker page.
		String accurateAreaId = Uri.encode(mAreaContent.getText().toString());
		OpenAreaPickerWeexPageEvent event = new OpenAreaPickerWeexPageEvent(url, accurateAreaId);
		EventCenterCluster.post(mContext, event);

		//发送DetailSDK的事件
		com.taobao.android.detail.datasdk.event.sku.OpenAreaPickerWeexPageEvent datasdkEvent
				= new com.taobao.android.detail.datasdk.event.sku.OpenAreaPickerWeexPageEvent(url, accurateAreaId);
		// The same url and id are posted twice, once per event class, so listeners registered for
		// either type receive the request.
		EventCenterCluster.post(mContext, datasdkEvent);
	}

    /**
     * Tips of four characters or fewer keep their current style. Longer tips get 14dp dark grey
     * for the whole view, then a colour span and SIZE_12 pixels from index 4 to the end; a
     * 10-character tip keeps characters 0 to 3 at 14dp and shows 4 to 9 at 12dp.
     */
    private void setTipStyle() {
        if (mTip == null || mTip.getText() == null) {
            return;
        }
        String text = mTip.getText().toString();
        if(TextUtils.isEmpty(text) || text.length() <= 4){
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan left = new ForegroundColorSpan(mContext.getResources().getColor(R.color.aliwx_common_line_color));
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTip.setTextColor(mContext.getResources().getColor(R.color.detail_assistant_darkgrey));
        ForegroundColorSpan right = new ForegroundColorSpan(mContext.getResources().getColor(R.color.aliwx_tm_color));
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(SIZE_12);
        int length = spannableString.length();
        spannableString.setSpan(right, 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(absoluteSizeSpan, 4, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTip.setText(spannableString);
    }

    @Override
    public void setDeliverTipInfo(String info) {
        // A null or empty message hides the line instead of leaving a blank gap.
        if (TextUtils.isEmpty(info)) {
            mDeliverTipInfo.setVisibility(View.GONE);
            return;
        }
        mDeliverTipInfo.setVisibility(View.VISIBLE);
        mDeliverTipInfo.setText(info);
    }

    @Override
    public void showGetAllAreaError(String msg) {
        CommonUtils.showToast(msg);
        if (mAreaPageView != null) {
            mAreaPageView.setMulClick(false);
        }
    }

    @Override
    public void setSelectedArea(String address) {
        // A null or empty address shows a fixed placeholder prompt instead.
        if(TextUtils.isEmpty(address)){
            mAreaContent.setText("请配送配送区域");
        }else {
            mAreaContent.setText(address);
        }
    }

    @Override
    public void showAreasChoice(List<AreaNewItemVO> currentIndexRoot, int index, AreaNewItemVO breadcrumbs) {
        // Built once and reused for deeper levels; back() discards it, so the next call creates a
        // new one with the then-current lastSelectedAreaId. The cast requires the presenter to be
        // an AreaPresenter.
        if (mAreaPageView == null) {
            mAreaPageView = new AreaPageView(mContext, mSupportAreaContentView, this, (AreaPresenter) mPresenter,lastSelectedAreaId);
        }
        mAreaPageView.setIndex(index);
        mAreaPageView.setDataObject(currentIndexRoot, breadcrumbs);
    }

    @Override
    public boolean back() {
        boolean ifNeedRefresh = false;
        if(mAreaPageView!=null && mAreaPageView.isVisible()) {
            mAreaPageView.dismissRight();
            mAreaPageView.destroy();
            mAreaPageView = null;
            ifNeedRefresh = true;
        }
        return ifNeedRefresh;
    }

    @Override
    public void showTitle() {
        if(mAreaPageView!=null) {
            mAreaPageView.showTitle();
        }
    }

    @Override
    public void dismissTitle() {
    	if (mAreaPageView!=null){
            mAreaPageView.dismissTitle();
        }
    }

    @Override
    public View getRootView() {
        return mContainer;
    }

    @Override
    public void onSellected(String oneName, String twoName,String addressId) {
        if(mMainView != null){
            mMainView.setArea(addressId);
        }
        if(mAreaPageView!=null) {
            back();
        }
        if(TextUtils.isEmpty(oneName)){
			lastSelectedAreaId = addressId;
		}else{
			lastSelectedAreaId = "";
		}
        mSupportAreaContentView.setVisibility(View.GONE);
        setSelectedArea(new StringBuffer(oneName).append(twoName).toString());
    }

    public void startNativeAreaView() {
		// Without a presenter this does nothing.
		if(mPresenter != null){
			mPresenter.onChoseAreaBtnClicked();
		}
    }
}
