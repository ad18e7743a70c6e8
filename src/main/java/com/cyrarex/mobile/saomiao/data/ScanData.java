/*
 * Wraps the scan screen's remote queries. Each public method puts its parameters into a HashMap
 * and sends an ETaoMTopSimpleRequest with a fixed MtopApiInfo constant, and results arrive later
 * through the caller's handler. queryManualInput chains two calls: a product search comes first,
 * and the mail-trace query runs only when that search returns no items. queryBarcode alone turns
 * the raw JSON into a typed object; the mail and QR methods pass raw JSON straight to the caller.
 */
package com.cyrarex.mobile.saomiao.data;

import com.cyrarex.mobile.common.request.ETaoMTopSimpleRequest;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.search.util.SearchHub;
import com.cyrarex.mobile.search.will.data.SearchDataModel;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestDefaultHandler;
import in.srain.cube.request.RequestFinishHandler;
import in.srain.cube.request.RequestHandler;
import in.srain.cube.request.RequestJsonHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 扫秒数据查询封装
 * 
 */
public class ScanData {

    /**
     * hasResult is true when either the search or the mail trace found something; extraData is the
     * mail-trace response only in the mail case and null otherwise.
     */
    public interface ManualQueryHandler {
        void afterQuery(boolean hasResult, JsonData extraData);
    }

    public static JsonData sMailTraceData = null;

    /**
     * 查询条形码对应的数据
     */
    public static void queryBarcode(final String barcode, final RequestFinishHandler<BarcodeResultDO> handler) {
        RequestHandler jsonHandler = new RequestDefaultHandler<BarcodeResultDO>() {

            // result is null when processOriginData found no data.result object, so the caller's
            // handler must accept null.
            @Override
            public void onRequestFinish(BarcodeResultDO result) {
                if (handler != null) {
                    handler.onRequestFinish(result);
                }
            }

            @Override
            public BarcodeResultDO processOriginData(JsonData originData) {
                // An absent or empty data.result yields null rather than an object with empty
                // fields.
                JsonData result = originData.optJson("data").optJson("result");
                if (result == null || result.length() == 0) {
                    return null;
                }
                BarcodeResultDO barcodeResultDO = new BarcodeResultDO();
                barcodeResultDO.setEpid(result.optString("epid"));
                barcodeResultDO.setBarcode(result.optString("barcode"));
                barcodeResultDO.setKeyword(result.optString("keyword"));
                barcodeResultDO.setDataSource(result.optString("dataSource"));
                // The success flag, code and message are read from inside data.result, not from
                // the outer response.
                barcodeResultDO.setSuccess(result.optBoolean("success"));
                barcodeResultDO.setCode(result.optString("resultCode"));
                barcodeResultDO.setMessage(result.optString("resultMessage"));
                return barcodeResultDO;
            }
        };

        HashMap<String, String> data = new HashMap<String, String>();
        data.put("barcode", barcode);
        new ETaoMTopSimpleRequest<BarcodeResultDO>(jsonHandler).setData(data)
                .setApiInfo(MtopApiInfo.SCAN_BAR_CODE_SEARCH).send();
    }

    public static void queryManualInput(final String code, final ManualQueryHandler handler) {
        HashMap<String, String> searchData = new HashMap<String, String>();
        // The query text is a fixed prefix plus the code, and the raw code is also sent on its own
        // as the barcode parameter.
        searchData.put("q", "条形码：" + code);
        searchData.put("barcode", code);
        SearchDataModel.rawQuery(searchData, new RequestJsonHandler() {
            @Override
            public void onRequestFinish(JsonData data) {
                JsonData itemList = data.optJson("data").optJson("itemList");
                // Any item in the search results counts as a hit: the search page opens and
                // history tracing starts. The handler is called without a null check, so it must
                // not be null.
                if (itemList.length() > 0) {
                    SearchHub.gotoSearchFromScan("", code);
                    // 记录历史
                    ScanHistoryData.traceSearch(code, "");
                    handler.afterQuery(true, null);
                } else {
                    // 尝试物流
                    queryMail(code, new RequestJsonHandler() {
                        @Override
                        public void onRequestFinish(JsonData data) {
                            // Only the first trace's stepInfo is checked; an empty step list means
                            // no result.
                            JsonData firstTrace = data.optJson("data").optJson("traces").optJson(0)
                                    .optJson("stepInfo");
                            ArrayList<?> stepsArray = firstTrace.toArrayList();
                            if (stepsArray.size() == 0) {
                                handler.afterQuery(false, null);
                            } else {
                                // The whole mail-trace response is handed back so the caller can
                                // show it without querying again.
                                handler.afterQuery(true, data);
                            }

                        }
                    });
                }
            }
        });

    }

    /**
     * 查询物流号码对应的物流信息
     */
    public static void queryMail(final String mailNo, RequestJsonHandler jsonHandler) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("mailNo", mailNo);
        // jsonHandler receives the raw response; this method does no parsing.
        new ETaoMTopSimpleRequest<>(jsonHandler).setData(data).setApiInfo(MtopApiInfo.SCAN_MAIL_TRACE).send();
    }

    /**
     * 检测二维码的内容是否支持
     */
    public static void checkQRCodeContent(final String content, RequestJsonHandler jsonHandler) {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("content", content);
        // The response tells whether the scanned QR content is supported; interpreting it is left
        // to jsonHandler.
        new ETaoMTopSimpleRequest<>(jsonHandler).setData(data).setApiInfo(MtopApiInfo.SCAN_CHECK_QRCODE).send();
    }

}
