package com.taobao.etao.detail.event;

import com.taobao.etao.detail.model.EtaoHongBaoDialogModel;

/**
 * hongbao event
 *
 */
public class EtaoHongBaoResponseEvent {

    /**
     * hongbao dialog model data
     */
    public EtaoHongBaoDialogModel.EtaoHongBaoDialog dialogData;

    /**
     * event scenario
     */
    public String scenario;

    /**
     * response status
     */
    public boolean isSuccess;

    /**
     * local request url
     */
    public String localUrl;
}
