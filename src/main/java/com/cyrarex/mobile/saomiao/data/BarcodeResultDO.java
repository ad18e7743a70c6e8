/*
 * Holds one barcode lookup result: the queried barcode, epid, keyword and data source.
 * ScanData.queryBarcode copies these fields, plus the inherited success flag, code and message,
 * from the response's data.result object, so all of them describe that inner object rather than
 * the outer response.
 */
package com.cyrarex.mobile.saomiao.data;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

/**
 * 根据条形码查询商品的结果对象
 * 
 */
public class BarcodeResultDO extends EtaoMtopResult {

    private String barcode;
    private String epid;
    private String keyword;
    private String dataSource;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getEpid() {
        return epid;
    }

    public void setEpid(String epid) {
        this.epid = epid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
