/*
 * Sets up the shared list parser for one category's message detail list and copies the
 * messageResult object of each response into the list result through MsgDetailListHelper.
 */
package com.cyrarex.mobile.msgcenter.connectorhelper;

import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListParamManager;
import com.cyrarex.mobile.common.connectorhelper.CommonListParser;
import com.cyrarex.mobile.msgcenter.MsgListActivity;
import com.cyrarex.mobile.msgcenter.util.MsgDetailListHelper;

import org.json.JSONObject;

public class MsgDetailListParser extends CommonListParser {

    public MsgDetailListParser() {
        super(MsgListActivity.class.getSimpleName());
    }

    @Override
    public void setmParamContext(CommonListParamManager mParamContext) {
        super.setmParamContext(mParamContext);
    }

    @Override
    protected void doBussinessBefore(CommonListParamManager mParamContext) {
        // Makes the name specific to the category: categoryId "5" gives "MsgDetailListParser5".
        activityName = MsgDetailListParser.class.getSimpleName()
                + mParamContext.getValue("categoryId");
    }

    /**
     * 填充消息
     * @param result
     * @param jsObj
     */
    @Override
    public void fillSpecificInfo(ListResultDO result, JSONObject jsObj) {
        // A null object is skipped. A missing messageResult still reaches the helper, as null.
        if (null != jsObj) {
            // 填充消息
            JSONObject messageResult = jsObj.optJSONObject("messageResult");
            MsgDetailListHelper.fillMsgDetailList(result, messageResult);
        }
    }

}
