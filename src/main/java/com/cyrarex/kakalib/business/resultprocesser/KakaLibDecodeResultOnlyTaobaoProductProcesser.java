/*
 * Narrows the Mtop processor to Taobao product lookups. Express codes are ignored and the scan
 * continues. Barcodes go to the Taobao barcode search, and a priced result opens
 * KakaLibProductResultActivity instead of a dialog. QR links are first offered to the Taobao
 * client's item page, and only if that is not done do they fall back to the remote safety check
 * inherited from the parent. The default decode sound and animation are turned off because the
 * barcode and QR handlers here play the lock animation and the scan sound themselves.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibProductResultActivity;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.taobao.etao.R;

public class KakaLibDecodeResultOnlyTaobaoProductProcesser extends
		KakaLibDecodeResultAccessMtopProcesser {

	protected final static String TAG = "OnlyTaobaoProductProcesser";
    /** Taobao客户端的商品详情 */
    private KakaLibCodeHttpRequestCallBack<TBBarcodeResult> taobaoProductCallBack = new KakaLibCodeHttpRequestCallBack<TBBarcodeResult>() {

        // Shares the barcode that handleBarCodeDecodeResult stored via setBarCode; the reply is
        // handled on the UI thread only while an activity is attached.
        @Override
        public void onHttpLoadingEnded(final TBBarcodeResult result, String rawJson) {
        	if (getFragmentActivity() != null) {

        		KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive");
        		getFragmentActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A reply that is not isSuccess() is shown as a server error.
						if (result.isSuccess()) {
			        		KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
		                	
		                    // 根据返回数据判断
		                    if (!result.hasKeyWord()) {
		                        // 无关键字，说明非法条码，未录入
		                        getBarCodeProductDialogHelper().showRequestProductMsgError(
		                                getFragmentActivity().getString(
		                                        KakaLibResourceUtil.getStringIdByName(
		                                        		getFragmentActivity(),
		                                                "kakalib_unknow_code", R.color.content)),
		                                getBarCode());
		                    } else
		                        if (result.hasAnyPrice()) {
		                        	// Opening the product page closes the request dialog first,
		                        	// and scanning resumes only after startActivity has been
		                        	// called.
		                        	if (getFragmentActivity() != null) {

		                        		try {
		                        			Intent intent = new Intent(
		                        					getFragmentActivity(),
		                        					KakaLibProductResultActivity.class);
		                        			// The whole TBBarcodeResult is passed under
		                        			// "KEY_OF_PRODUCT" for the result activity to read.
		                        			intent.putExtra(
		                        					"KEY_OF_PRODUCT",
		                        					result);
		                        			getBarCodeProductDialogHelper().dismissRequestDialog();
		                        			if (getFragmentActivity() != null) {
		                        				getFragmentActivity().startActivity(intent);
		                        				getScanController()
		                        				.restartPreviewMode();
		                        			}
		                        		} catch (Exception e) {
		                        			// A failure here is logged with a hint about declaring
		                        			// the activity in the manifest and then rethrown as a
		                        			// RuntimeException.
		                        			KakaLibLog
		                        			.Loge(
		                        					TAG,
		                        					"打开结果页面失败，请在AndroidManifest.xml加入KakaLibProductResultActivity的配置"
		                        					+ e.getLocalizedMessage()); 
		                        			throw new RuntimeException(e);
		                        		}
		                        	}
		                        } else {
		                            // 有关键字，但无价格
		                        	getBarCodeProductDialogHelper().showHasNoPriceDialog(
		                                    result.getKeyword(), result.getBarcode());
		                        }
				
							
						} else {
							getBarCodeProductDialogHelper().showRequestProductMsgError(
									getFragmentActivity().getResources().getString(
											KakaLibResourceUtil.getStringIdByName(getFragmentActivity(),
													"kakalib_server_error", R.color.cube_demo_app_base_background)),
									getBarCode());
						}
					}
        		});
        	}
        }

        /*
         * (non-Javadoc)
         * @see com.cyrarex.kakalib.api.HttpRequstCallback#onHttpLoadingFailed(java.lang.Throwable)
         */
        @Override
        public void onHttpLoadingFailed(Throwable exception) {
            // Same error handling as the parent's failure handlers, using the barcode stored on
            // this callback.
            if (exception instanceof KakaLibMTopRequestException) {
                KakaLibMTopRequestException mTopRequestException = (KakaLibMTopRequestException)exception;

                getBarCodeProductDialogHelper().showRequestProductMsgError(
                        mTopRequestException.getErrorInfo(), getBarCode());
            } else {
            	getBarCodeProductDialogHelper().showRequestProductMsgError(
                        getFragmentActivity().getResources().getString(
                                KakaLibResourceUtil.getStringIdByName(getFragmentActivity(),
                                        "kakalib_server_error", R.color.cube_demo_app_base_background)),
                        getBarCode());
            }
        }
    };
    
    public KakaLibDecodeResultOnlyTaobaoProductProcesser(
			KakaLibScanController scanController,
			FragmentActivity fragmentActivity) {
		super(scanController, fragmentActivity);
	}
	
	/**
	 * No default sound, because the barcode and QR handlers play it themselves; express codes
	 * therefore play none.
	 */
	@Override
	public boolean needPlayDecodeSuccessSound() {
		return false;
	}

	@Override
	public boolean needShowDecodeSuccessAnimation() {
		return false;
	}
	
	/**
	 * Express numbers are not looked up here; scanning continues with the next frame.
	 */
	@Override
	protected void handleExpressResult(DecodeResult result) {
		getScanController().restartPreviewModeAndRequestOneFrame();
	}
	
	@Override
	protected void handleBarCodeDecodeResult(DecodeResult result) {
		// The lock animation and sound play before the network check, so they happen even when the
		// error dialog follows.
		getScanController().playLockAnim(result);
		getScanController().playScanSuccessSound();
        
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			getBarCodeProductDialogHelper().showNetWorkErrorDialog();
		} else {
			//13位或8位条码去掉首位的0
			if (result.strCode.length() == 13 || result.strCode.length() == 8) {
				// Same trimming as the parent: one leading zero is dropped from 13- and 8-digit
				// codes only, changing result.strCode in place.
				if (result.strCode.indexOf("0") == 0) {
					result.strCode = result.strCode.substring(1);
				}
			}
			taobaoProductCallBack.setBarCode(result.strCode);
			KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
			
	        // Uses the Taobao search and this class's callback, so replies skip the parent's
	        // product dialog.
	        ApiID apiId = KaKaLibApiProcesser.asyncSearchBarCode4Taobao(getFragmentActivity(), result.type, result.strCode, taobaoProductCallBack);

	        getBarCodeProductDialogHelper().showRequestDialog(apiId);
		}
	}
	
	@Override
	protected void handleQRCodeDecodeResult(DecodeResult result) {
		getScanController().playLockAnim(result);
		getScanController().playScanSuccessSound();
        
		KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
		String strCode = result.strCode;
		if (KaKaLibUtils.isHttpUrl(strCode)) {
			// A locally safe link is offered to the Taobao client's item page, and scanning
			// resumes whether or not that succeeds.
			if (KaKaLibUtils.isSafeUrl(strCode, getFragmentActivity())) {
				boolean success = KakaLibCallTaoBaoClientUtil.goTaobaoClientItemDetailActivity(
						getFragmentActivity(), strCode);
				getScanController().restartPreviewMode();
				if (success) {
					return;
				}				
			}
			{
				// Reached for links that are not locally safe, or when the Taobao client could not
				// open a safe one.
				ApiID apiId = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), strCode, qrHttpRequestCallBack);
		        barCodeProductDialogHelper.showQRUrlDialog(apiId, strCode);
			}				
		} else {
			// Text that is not an HTTP URL is shown as it is, with no request.
			barCodeProductDialogHelper.showQRText(result);
		}
	}
}
