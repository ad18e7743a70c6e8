package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.cyrarex.mobile.saomiao.data.BarcodeResultDO;
import com.cyrarex.mobile.saomiao.data.ScanData;
import com.taobao.etao.EtaoScanResultActivity;

import in.srain.cube.request.RequestFinishHandler;

/**
 * Looks up a scanned barcode and tells the scan result screen: MSG_BARCODE_FOUND with the barcode
 * and the product id (epid, empty when the code names no product), or MSG_BARCODE_NOT_FOUND when
 * the answer has no result.
 */
public class ScanCodeSearchTask implements Runnable {

	private final EtaoScanResultActivity activity;
	private final String code;

	public ScanCodeSearchTask(EtaoScanResultActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public void run() {
		ScanData.queryBarcode(code, new RequestFinishHandler<BarcodeResultDO>() {
			@Override
			public void onRequestFinish(BarcodeResultDO result) {
				if (result == null || result.getBarcode() == null || result.getBarcode().length() == 0) {
					activity.mHandler.sendEmptyMessage(EtaoScanResultActivity.MSG_BARCODE_NOT_FOUND);
					return;
				}
				Message msg = activity.mHandler.obtainMessage(EtaoScanResultActivity.MSG_BARCODE_FOUND);
				Bundle data = new Bundle();
				data.putString(EtaoScanResultActivity.SEARCH_RESULT_BARCODE, result.getBarcode());
				data.putString(EtaoScanResultActivity.SEARCH_RESULT_EPID, result.getEpid());
				msg.setData(data);
				activity.mHandler.sendMessage(msg);
			}
		});
	}
}
