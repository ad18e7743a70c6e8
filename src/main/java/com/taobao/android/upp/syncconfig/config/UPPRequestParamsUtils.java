/*
 * Turns a list of plan deltas into a request parameter string: inserted and changed plans become
 * "planId|version" pairs joined by commas, while deletes are skipped.
 */
package com.taobao.android.upp.syncconfig.config;

import com.taobao.android.upp.diff.Chunk;
import com.taobao.android.upp.diff.delta.AbstractDelta;

import java.util.List;

public class UPPRequestParamsUtils {

    private static final String SEPARATOR = "|";

    public static String getRequestParams(List<AbstractDelta<ConfigItem>> uppDiff) throws RequestParamsException {
        // Null or empty input gives null, but a non-empty list holding only deletes gives an empty
        // string.
        if(uppDiff == null || uppDiff.isEmpty()){
            return null;
        }
        StringBuilder params = new StringBuilder();
        for(AbstractDelta planConfigDelta : uppDiff){
            switch (planConfigDelta.getType()){
                case INSERT:
                case CHANGE:
                    String param = getPlanConfigParam((Chunk<ConfigItem>) planConfigDelta.getTarget());
                    //参数一定不能为空，抛出异常
                    if(param.isEmpty()) {
                        throw new RequestParamsException("getRequestParams, 参数拼接时存在空!");
                    }
                    params.append(param).append(",");
                    break;
                default:
                    break;
            }
        }
        // Drops the trailing comma left by the loop. Example: an insert of plan a at version 1 and
        // a change of plan b to version 2 give "a|1,b|2".
        if(params.length() >0) {
            params.deleteCharAt(params.length() - 1);
        }
        return params.toString();
    }

    private static String getPlanConfigParam(Chunk<ConfigItem> planConfig) {
        // Reads the item from the target chunk, so for inserts and changes this is the new
        // version.
        ConfigItem configItem = planConfig.getContent();
        return configItem.getPlanId() + SEPARATOR + configItem.getVersion();
    }
}
