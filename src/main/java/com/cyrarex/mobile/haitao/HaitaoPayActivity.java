/*
 * Shows a payment web page inside the browser activity and controls how the user leaves it. The
 * back key and the title-bar back button both open a dialog whose two choices jump to an order
 * page or the agency index, then finish. A URL overrider catches a return URL and goes back to the
 * item detail page if an item id was passed in, or to the previous panel if not. When started with
 * an agency extra, such as through haitaoBuy, init requests a pay URL, and agencyDataCome loads
 * the result into the web view.
 */
package com.cyrarex.mobile.haitao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.cyrarex.mobile.common.panel.JumpRefer;
import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.common.uicomponent.CommonAlertDialog;
import com.cyrarex.mobile.detail.haitao.HaitaoDetailActivity;
import com.cyrarex.mobile.haitao.dao.HaitaoMobilePayUrlItem;
import com.cyrarex.mobile.haitao.util.request.Request;
import com.cyrarex.mobile.haitao.util.request.event.RequestSuccessEvent;
import com.cyrarex.mobile.jump.JumpModule;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.ut.AutoUserTrack;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.cyrarex.mobile.webview.filter.IUrlOverrider;
import com.squareup.otto.Subscribe;

public class HaitaoPayActivity extends ShowAuctionBrowserActivity{

	@Override
	protected boolean onPanelKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so it always opens the confirmation dialog instead of closing
		// the page directly.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			tryToReturnBack();
			return true;
		}
		return false;
	}
	
	public static void openWithItemId(String url,String itemId){
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString(KYE_ITEM_ID, itemId);
		// The bundle has nothing stored under "jumpRefer", so the refer passed here is always
		// null.
		PanelManager.getInstance().switchPanel(112, bundle, (JumpRefer) bundle.getParcelable("jumpRefer"));
	}

    /**
     * The same key is written by openWithItemId and read back in onCreate.
     */
    private static final String KYE_ITEM_ID = "ht_item_id";
	
	//付完款后返回详情页需要的itemId
	private String mItemIdFromDetail;

	@Override
	public int getPanelID() {
		return 112;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleHeaderBar.setLeftOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tryToReturnBack();
			}
		});

		// If the key is absent this is null, and the return-URL handler then treats it as empty
		// and goes back a panel.
		mItemIdFromDetail = this.getIntent().getExtras().getString(KYE_ITEM_ID);
		AutoUserTrack.HTDaigouPayPage.createForActivity(this);
	}
	
	private void tryToReturnBack(){
		// Each button tracks a different event and jumps to its own page, either the agency index
		// or the order list. Both then report a return and finish this activity.
		CommonAlertDialog commitDialog = new CommonAlertDialog(this,
				"提示", "已经付完款？", "查看订单", "继续逛逛",new View.OnClickListener() {

					public void onClick(View v) {
						AutoUserTrack.HTDaigouPayPage.triggerOther();
						JumpModule.jumpToPageByEtaoSchema("etao://agencyIndex");
						AutoUserTrack.triggerReturn();
						HaitaoPayActivity.this.finish();
					}
				}, new View.OnClickListener() {

					public void onClick(View v) {
						AutoUserTrack.HTDaigouPayPage.triggerView();
						JumpModule.jumpToPageByEtaoSchema("etao://myOrder");
						AutoUserTrack.triggerReturn();
						HaitaoPayActivity.this.finish();
					}
				});

		commitDialog.show();
	}
	
	@Override
	protected void init() {
        // The pay-URL request starts before the base init runs; its answer comes back later
        // through agencyDataCome.
        agencyHandle();
		super.init();

		mUrlFilter.addUrlOverrider(new IUrlOverrider() {

			@Override
			public boolean processUrl(String url) {
				// Any URL containing this return address is consumed (true) and closes the page.
				// An item id leads to its detail page with "0"; without one the previous panel is
				// shown.
				if (url.contains("http://dock.m.taobao.com/tback.htm")) {
					if (TextUtils.isEmpty(mItemIdFromDetail)) {
						PanelManager.getInstance().back();
					} else {
						HaitaoDetailActivity.start(mItemIdFromDetail,	"0");
					}

					HaitaoPayActivity.this.finish();
					AutoUserTrack.triggerReturn();
					return true;
				}
				return false;
			}

		});
	}

    private void agencyHandle(){
        String agency = this.getIntent().getStringExtra("agency");
        // Any non-empty value, even "false", triggers the request; only a missing or empty extra
        // skips it.
        if(agency == null || TextUtils.isEmpty(agency)){
            return;
        }
        Request.mtopInstance(this, MtopApiInfo.OBTAIN_PAY_URL).loadParams(new String[]{"orderId"}).asyncRequest();
    }

    @Subscribe
    public void agencyDataCome(RequestSuccessEvent event){
        // Results from other requests also arrive here, so only pay-URL items are used, and an
        // empty url is ignored.
        if(event.etaoMtopResult.getData() instanceof HaitaoMobilePayUrlItem) {
            HaitaoMobilePayUrlItem item = (HaitaoMobilePayUrlItem) event.etaoMtopResult.getData();
            if (!TextUtils.isEmpty(item.url)) {
                webView.loadUrl(item.url);
            }
        }
    }

    public static void haitaoBuy(String orderId){
        // The schema sets agency=true, so the opened pay screen runs agencyHandle. For example,
        // orderId 123 produces "...agency=true&orderId=123&url=...".
        String schema = "etao://haitaoPay?agency=true&orderId="+orderId+"&url=http://m.cyrarex.com/youhui/app_haitao_detail.php";
        JumpModule.jumpToPageByEtaoSchema(schema);
    }
}
