/*
 * Turns a decoded scan into network lookups and dialogs. handleDecodeResult sends each
 * DecodeResult by its type to the barcode, QR or express handler. Each handler checks connectivity
 * or URL rules, starts an asynchronous request through KaKaLibApiProcesser and shows a request
 * dialog through barCodeProductDialogHelper. Replies return through the callback fields, which
 * hold the scanned code stored just before the request, and are passed to the protected onXxx
 * methods, which post to the UI thread where needed and choose the dialog. Subclasses change
 * behaviour per code type by overriding the three protected handlers, since the dispatch itself is
 * final.
 */
package com.cyrarex.kakalib.business.resultprocesser;

import android.support.v4.app.FragmentActivity;
import android.taobao.apirequest.ApiID;
import android.taobao.util.NetWork;
import android.text.TextUtils;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.HttpRequstCallback;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.api.KakaLibCodeHttpRequestCallBack;
import com.cyrarex.kakalib.api.KakaLibMTopRequestException;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.express.ExpressResult;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibCallTaoBaoClientUtil;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibBarCodeProductDialogHelper;
import com.taobao.etao.R;

import java.util.ArrayList;

public class KakaLibDecodeResultAccessMtopProcesser extends KakaLibDecodeResultDefaultProcesser {

	/**
	 * Subclasses declare their own TAG, which hides this one only inside their own code; methods
	 * inherited from here keep logging under this value.
	 */
	protected final static String TAG = "AccessMtopProcesser";
	/**
	 * Built in the constructor from the same activity and controller; every dialog shown by this
	 * class and its subclasses goes through it, and the setter can swap it after construction.
	 */
	protected KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper;
	
	// 快递结果
	private KakaLibCodeHttpRequestCallBack<MailTraceWrapper> expressHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<MailTraceWrapper>() {

        @Override
        public void onHttpLoadingEnded(MailTraceWrapper result, String rawJson) {

            KakaLibLog.Logd(TAG, "result" + result.toString());
            // getBarCode returns the code that handleExpressResult stored just before sending, so
            // the express dialog is labelled with the number that was queried.
            onMailTraceRequestSuccess(result, getBarCode());
        }

        @Override
        public void onHttpLoadingFailed(Throwable exception) {
            onMailTraceRequestFailed(exception, getBarCode());
        }
    };
    
    // 二维码链接安全检查结果
    protected KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult> qrHttpRequestCallBack = new KakaLibCodeHttpRequestCallBack<DBarcodeInfoResult>() {

        @Override
        public void onHttpLoadingEnded(DBarcodeInfoResult result, String rawJson) {
            // The safety result is only pushed while an activity is attached; on failure null is
            // passed in place of a result.
            if (getFragmentActivity() != null) {
                barCodeProductDialogHelper.updateStatusUrlResult(result);
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable exception) {
            barCodeProductDialogHelper.updateStatusUrlResult(null);
        }
    };
    
    // 商品详情
    private KakaLibCodeHttpRequestCallBack<ProductInfo> productCallBack = new KakaLibCodeHttpRequestCallBack<ProductInfo>() {

        @Override
        public void onHttpLoadingEnded(ProductInfo result, String rawJson) {
			// The raw JSON is forwarded together with the parsed bean because the product dialog
			// receives both.
			onProductMessageRequestSuccess(result, rawJson, getBarCode());
        }

        @Override
        public void onHttpLoadingFailed(Throwable exception) {
        	onProductMessageRequestFailed(exception, getBarCode());
        }
    };
    
	public KakaLibBarCodeProductDialogHelper getBarCodeProductDialogHelper() {
		return barCodeProductDialogHelper;
	}

	public void setBarCodeProductDialogHelper(
			KakaLibBarCodeProductDialogHelper barCodeProductDialogHelper) {
		this.barCodeProductDialogHelper = barCodeProductDialogHelper;
	}

	//////////////////////////////////////////////////////////////////////////////////////

	public KakaLibDecodeResultAccessMtopProcesser(KakaLibScanController scanController, FragmentActivity fragmentActivity) {
		super(scanController, fragmentActivity);
		// Created after super so the helper shares the activity and controller the base class
		// stores.
		barCodeProductDialogHelper = new KakaLibBarCodeProductDialogHelper(fragmentActivity, scanController);
	}

    /**
     * Final, so subclasses change only the per-type handlers. Anything that is not a DecodeResult,
     * or carries an unknown type, just resumes scanning for another frame.
     */
    @Override
    public final <T> boolean handleDecodeResult(T t, KakaLibImageWrapper rawDataWrapper) {
        // A null input does nothing at all, not even restarting the preview.
        if (t != null) {
        	if (!(t instanceof DecodeResult)) {
        		getScanController().restartPreviewModeAndRequestOneFrame();
        	} else {
        		DecodeResult decodeResult = (DecodeResult) t;
        		// 0: 条码, 1: 二维码, 2: 快递单号
        		switch(decodeResult.type) {
	        		case 0:
	        			handleBarCodeDecodeResult(decodeResult);
	        			break;
	        		case 1:
	        			handleQRCodeDecodeResult(decodeResult);
	        			break;
	        		case 2:
	        			handleExpressResult(decodeResult);
	        			break;
	        		default:
	        			getScanController().restartPreviewModeAndRequestOneFrame();
	        			break;
        		}
        	}
        }
        
        // Every path returns false, whatever was handled.
        return false;
    }

    // 快递单号的请求地址不同而已，所以这里有默认实现
	protected void handleExpressResult(DecodeResult result) {
        
		// Without a network no request is sent; the error dialog is shown and the preview is not
		// restarted here.
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			barCodeProductDialogHelper.showNetWorkErrorDialog();
		} else {
    	
            String expressCode = result.strCode;
            // The callback is one shared instance, so the code must be stored before the request;
            // a later scan overwrites it for any reply still pending.
            expressHttpRequestCallBack.setBarCode(expressCode);
            ApiID apiId = KaKaLibApiProcesser.asyncSearchExpress(getFragmentActivity(), expressCode, expressHttpRequestCallBack);
            // The ApiID returned by the request is handed to the request dialog.
            barCodeProductDialogHelper.showRequestDialog(apiId);
        }
    }
    
    // 二维码的处理不同而已，所以这里有默认实现
	protected void handleQRCodeDecodeResult(DecodeResult result) {
		
		KakaLibLog.Logi(TAG, "result.type == CodeType.QR");
		String strCode = result.strCode;
		// Checks run in order: the two legacy short-link prefixes, then links needing translation,
		// then locally known safe links, and finally a remote safety check for everything else.
		if (KaKaLibUtils.isHttpUrl(strCode)) {
			
			//兼容旧二维码端口
			if (strCode.startsWith("http://ma.taobao.com/r/")
					|| strCode.startsWith("http://tb.cn/r/")) {
				// Legacy links use the Taobao-specific lookup with a fresh callback that remembers
				// the scanned URL as a fallback.
				ApiID apiId = KaKaLibApiProcesser.asyncSearchQRCode4Taobao(getFragmentActivity(), strCode, new UrlNeedTranslateHttpRequestCallback(strCode));
				barCodeProductDialogHelper.showRequestDialog(apiId);				
			} else {
			
				//判断是否需要转换的链接
				if (KaKaLibUtils.urlNeedTranslate(getFragmentActivity(), strCode)) {
					// A fresh callback per request keeps the original URL, which is opened if the
					// reply carries no content.
					ApiID apiId = KaKaLibApiProcesser.asyncSearchQRCode(getFragmentActivity(), strCode, new UrlNeedTranslateHttpRequestCallback1(strCode));
					barCodeProductDialogHelper.showRequestDialog(apiId);
				} else {
					//其它链接，安全就直接用浏览器打开，否则请求检查链接是否安全
					if (KaKaLibUtils.isSafeUrl(strCode, getFragmentActivity())) {
						KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), strCode);
						// Scanning resumes right away because no dialog is left open on this path.
						getScanController().restartPreviewMode();
					} else {
						ApiID apiId = KaKaLibApiProcesser.asyncCheckUrlIsSafe(getFragmentActivity(), strCode, qrHttpRequestCallBack);
						// The URL dialog opens at once; qrHttpRequestCallBack later fills in the
						// safety result.
						barCodeProductDialogHelper.showQRUrlDialog(apiId, strCode);
					}
				}				
			}
		} else {
			// Any decoded text that isHttpUrl rejects is shown as plain text, with no request.
			barCodeProductDialogHelper.showQRText(result);
		}
	}
	
    // 条码的处理不同而已，所以这里有默认实现
	protected void handleBarCodeDecodeResult(DecodeResult result) {
        
		if (!NetWork.isNetworkAvailable(getFragmentActivity())) {
			barCodeProductDialogHelper.showNetWorkErrorDialog();
		} else {
			//13位或8位条码去掉首位的0
			if (result.strCode.length() == 13 || result.strCode.length() == 8) {
				// Only one leading zero is removed and only for lengths 13 and 8: "0123456789012"
				// becomes "123456789012", "01234565" becomes "1234565", and a 12-digit code is
				// left unchanged.
				if (result.strCode.indexOf("0") == 0) {
					// result.strCode is changed in place, so the trimmed code is what the callback
					// and the request both receive.
					result.strCode = result.strCode.substring(1);
				}
			}
			productCallBack.setBarCode(result.strCode);
			KakaLibLog.Logi(TAG, "prepare createKakaLibTextDialogFragment:");
			
	        // result.type is 0 here whenever this is reached through handleDecodeResult.
	        ApiID apiId = KaKaLibApiProcesser.asyncSearchBarCode(getFragmentActivity(), result.type, result.strCode, productCallBack);

	        barCodeProductDialogHelper.showRequestDialog(apiId);
		}

	}

	/**
	 * The express dialog is shown on the UI thread, and only while an activity is attached; the
	 * traces list is passed on unchanged.
	 */
	protected void onMailTraceRequestSuccess(final MailTraceWrapper result, final String barcode) {
		if (getFragmentActivity() != null) {
			KakaLibLog.Logi(TAG, "KakaLibAsyncExpressListener onDataArrive");
			getFragmentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					ArrayList<ExpressResult> decodeResult = result.getTraces();
					barCodeProductDialogHelper.showExpressDialog(barcode,
							decodeResult, 1);
				}
			});
		}
	}

	/**
	 * A KakaLibMTopRequestException supplies its own error text; any other failure shows the
	 * string resource looked up by the name kakalib_server_error. The barcode is passed with
	 * either message.
	 */
	protected void onMailTraceRequestFailed(Throwable exception, String barCode) {
		if (exception instanceof KakaLibMTopRequestException) {
			KakaLibMTopRequestException mTopRequestException = (KakaLibMTopRequestException) exception;
			barCodeProductDialogHelper.showRequestProductMsgError(
					mTopRequestException.getErrorInfo(), barCode);
		} else {
			barCodeProductDialogHelper.showRequestProductMsgError(
					getFragmentActivity().getResources().getString(
							KakaLibResourceUtil.getStringIdByName(
									getFragmentActivity(),
									"kakalib_server_error",
									R.color.cube_demo_app_base_background)), barCode);
		}
	}

	/**
	 * The dialog is chosen on the UI thread from the parsed result code, and nothing happens if no
	 * activity is attached.
	 */
	protected void onProductMessageRequestSuccess(
			final ProductInfo result, final String rawJson, final String barCode) {
		if (getFragmentActivity() != null) {
			getFragmentActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					KakaLibLog.Logi(TAG, "asyncDataListener onDataArrive success");
					// Becomes 0 when the code is missing or non-numeric, or when result is null,
					// because that NullPointerException is caught as well. Case 0 then checks the
					// result itself and shows the matching dialog.
					int resultCode = -1;
					try {
						resultCode = Integer.parseInt(result.getResultCode());
					} catch (Exception ignore) {
						resultCode = 0;
					}
					// Code 2 shows the will-update dialog for the scanned barcode; any code other
					// than 0 and 2 shows no dialog here.
					switch (resultCode) {
					case 0:
						if (result == null) {
							KakaLibLog.Loge(TAG, "decodeResult 竟然空了？");
							barCodeProductDialogHelper.showNetWorkErrorDialog();
						} else {
							// 根据返回数据判断
							if (!result.hasKeyWord()) {
								// 无关键字，说明非法条码，未录入
								barCodeProductDialogHelper.showRequestProductMsgError(
										getFragmentActivity().getString(
												KakaLibResourceUtil
														.getStringIdByName(
																getFragmentActivity(),
																"kakalib_unknow_code",
																R.color.content)),
										barCode);
							} else {
								// A result with a keyword and a price opens the product dialog; a
								// keyword without any price shows the keyword and the barcode from
								// the result instead.
								if (result.hasAnyPrice()) {
									if (getFragmentActivity() != null) {

										barCodeProductDialogHelper.showProductMsgDialog(result, rawJson);
									}
								} else {
									// 有关键字，但无价格
									barCodeProductDialogHelper.showHasNoPriceDialog(
											result.getKeyword(),
											result.getBarcode());
								}
							}
						}
						break;
					case 2:
						barCodeProductDialogHelper.showWillUpdateDialog(barCode);
						break;
					default:
						break;
					}
				}
			});
		}
	}

	/**
	 * Same handling as onMailTraceRequestFailed: server-supplied error text when available,
	 * otherwise the generic server error string, both tagged with the barcode.
	 */
	protected void onProductMessageRequestFailed(Throwable exception, String barCode) {
		if (exception instanceof KakaLibMTopRequestException) {
			KakaLibMTopRequestException mTopRequestException = (KakaLibMTopRequestException) exception;
			barCodeProductDialogHelper.showRequestProductMsgError(
					mTopRequestException.getErrorInfo(), barCode);
		} else {
			barCodeProductDialogHelper.showRequestProductMsgError(
					getFragmentActivity().getResources().getString(
							KakaLibResourceUtil.getStringIdByName(
									getFragmentActivity(),
									"kakalib_server_error",
									R.color.cube_demo_app_base_background)), barCode);
		}
	}
	
    /**
     * Qr_Code url need trans
     */
    private class UrlNeedTranslateHttpRequestCallback extends HttpRequstCallback<TBDBarcodeResult> {

        /**
         * The scanned URL, opened in the browser when the Taobao client does not take the target
         * URL.
         */
        String rawUrl;

        /**
         * Set at construction, which is just before the request is sent, so it measures the
         * request's round trip.
         */
        long startTime;

        public UrlNeedTranslateHttpRequestCallback(String url) {
            this.rawUrl = url;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onHttpLoadingEnded(TBDBarcodeResult result, String rawJson) {
            KakaLibLog.Logd(TAG, "aaaa");
            
            // Scanning resumes before the activity check, so it happens even when no activity is
            // attached.
            getScanController().restartPreviewMode();
            
            if (getFragmentActivity() != null) {

                // A reply that comes back in under 300 ms waits a further full 300 ms: a reply at
                // 100 ms closes the dialog at about 400 ms, while one at 500 ms closes it at once.
                if (System.currentTimeMillis() - startTime < 300) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                barCodeProductDialogHelper.dismissRequestDialog();

                String url = result.getTargetURL();
                // The resolved target URL is offered to the Taobao client first.
                boolean callTaobao = KakaLibCallTaoBaoClientUtil.goTaobaoClientByUrl(getFragmentActivity(), url);
                
                if (!callTaobao) {

                    // The fallback opens the originally scanned URL, not the resolved target.
                    KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), rawUrl);
                }
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable exception) {
            KakaLibLog.Logd(TAG, "aaaa");
            barCodeProductDialogHelper.dismissRequestDialog();
            barCodeProductDialogHelper.showNetWorkErrorDialog();
        }
    }
    /**
     * Same timing and dialog handling as the legacy-link callback, but for translatable links: the
     * reply's content is opened in the browser directly.
     */
    class UrlNeedTranslateHttpRequestCallback1 extends HttpRequstCallback<DBarcodeResult> {

        String rawUrl;

        long startTime;

        public UrlNeedTranslateHttpRequestCallback1(String url) {
            this.rawUrl = url;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void onHttpLoadingEnded(DBarcodeResult result, String rawJson) {
            KakaLibLog.Logd(TAG, "aaaa");
            
            // The reply is wrapped so its content can be read through DBarcodeInfoResult.
            DBarcodeInfoResult mBarcodeInfoResult = new DBarcodeInfoResult(result);
            getScanController().restartPreviewMode();
            
            if (getFragmentActivity() != null) {

                if (System.currentTimeMillis() - startTime < 300) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                barCodeProductDialogHelper.dismissRequestDialog();
                
                
                // An empty or null content falls back to the scanned URL, so the browser always
                // receives a URL.
                String url = mBarcodeInfoResult.getContent();
                if (TextUtils.isEmpty(url))
                    url = rawUrl;
                KaKaLibUtils.openAnUrlByBrowser(getFragmentActivity(), url);
            }
        }

        @Override
        public void onHttpLoadingFailed(Throwable exception) {
            barCodeProductDialogHelper.dismissRequestDialog();
            barCodeProductDialogHelper.showNetWorkErrorDialog();
        }
    }
}
