/*
 * Event carrying a success flag together with the dialog data returned in a response.
 */
package com.taobao.etao.detail.event;

import com.taobao.etao.detail.model.HongBaoDialogDataModel;

public class HongBaoResponseEvent {

    public boolean isSuccess;

    public HongBaoDialogDataModel.HongBaoDialog dialogData;
}
