/*
 * An MTOP result that also carries an upload status flag and the UploadInfoDO describing the
 * upload, both set and read through plain accessors.
 */
package com.cyrarex.mobile.common.result;

import com.cyrarex.mobile.common.data.UploadInfoDO;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class UploadResult extends EtaoMtopResult {

    private boolean status;
    private UploadInfoDO uploadInfo;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public UploadInfoDO getUploadInfo() {
        return uploadInfo;
    }

    public void setUploadInfo(UploadInfoDO uploadInfo) {
        this.uploadInfo = uploadInfo;
    }

}
