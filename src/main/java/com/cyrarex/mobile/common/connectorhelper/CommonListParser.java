/*
 * Base class for list parsers: it builds request parameters and turns list JSON into a
 * CommonExtraListResultDO. buildMap runs the doBussinessBefore hook, takes the parameters from the
 * param manager, adds the stored server updateTime, and sets "refresh". That value comes from a
 * pull-down or from fillRefreshParam, which checks a 10-minute window while the network is
 * available. parseData fills the base fields, lets the subclass's fillSpecificInfo add its data,
 * stores the server update time and normalizes paging counts. activityName is the key for all
 * stored times, so both steps read and write the same entries.
 */
package com.cyrarex.mobile.common.connectorhelper;

import android.text.TextUtils;

import com.cyrarex.datalogic.ResultDo;
import com.cyrarex.datalogic.resultdo.ListResultDO;
import com.cyrarex.mobile.common.adapter.CommonListParamManager;
import com.cyrarex.mobile.common.adapter.CommonListUpdateTimeManager;
import com.cyrarex.mobile.common.util.EtaoLog;
import com.cyrarex.mobile.common.util.TimeStampUtil;
import com.cyrarex.mobile.feedstream.connectorhelper.FeedStreamParser;
import com.cyrarex.mobile.feedstream.data.CommonExtraListResultDO;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.util.NetWorkUtil;
import com.cyrarex.util.NumberUtil;
import com.taobao.tao.TaoApplication;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressWarnings({"rawtypes" , "unchecked" })
public abstract class CommonListParser implements EtaoMtopDataParser {
    

    protected String activityName; //活动名称
    
    protected CommonListParamManager mParamContext = null; //参数上下文
    
    public static final String KEY_TOTAL_COUNT = "totalCount";//总条数

    public static final String KEY_RETURN_COUNT = "returnCount";//返回条数

    public static final String KEY_RESUTL_MESSAGE = "resultMessage";//返回描述

    public static final String KEY_RESULT_CODE = "resultCode";//返回代码
    
	// Set alongside every "refresh" value that buildMap or fillRefreshParam writes, so it mirrors
	// the last refresh decision.
	private boolean isRefresh;
    
    public static boolean isNeedRefresh(Map<String,String> params){
	    // True only for a non-null map whose "s" is exactly "0".
	    if (null != params && "0".equals(params.get("s"))){
	        return true;
	    }
	    return false;
	}
    
    // 10 * 60 * 1000 = 600000 ms.
    private long updateDiff = 10*60*1000; //10分钟更新，（毫秒为单位）
    
    public CommonListParser(String activityName){
        this.activityName = activityName;
    }
    
    /**
     * 请求前的业务操作
     * 
     */
    protected void doBussinessBefore(CommonListParamManager paramContext){
        
    }
    
    /**
     * 构建输入的上下文参数
     * 
     * @param paramContext
     * @param isPullDownRefresh
     * @return
     */
    public TreeMap<String, String> buildMap(CommonListParamManager paramContext, boolean isPullDownRefresh) {
        Map<String, String> params = null;
        TreeMap<String, String> treeMap = null;
        // Runs before the parameters are read, so a subclass can adjust the param manager first.
        doBussinessBefore(paramContext);
        
        // 获得 请求的上下文相关参数
        if (paramContext != null) {
            params = paramContext.getInputParam();
        }
        // 添加更新请求时间和网络情况等更多的请求控制信息
        if (params != null && params.size() > 0) {
            // 1、取出更新时间
            String updateTime = CommonListUpdateTimeManager.getValue(this.activityName, 
					CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
            // Added only once a server time has been stored for activityName, so a first-ever
            // request carries no updateTime, and the branches below treat that as having no cache.
            if (!TextUtils.isEmpty(updateTime)) {
                params.put("updateTime", updateTime);
                EtaoLog.d("CommonListRequestFlow.updateTime", updateTime);
            }
            // 2、有无网络、下拉是否触发刷新
            if (isPullDownRefresh) {
                // A pull-down always forces a refresh and records the current millis as the
                // pull-refresh date.
                params.put("refresh", "true");
                isRefresh = true;
                //记录刷新
                CommonListUpdateTimeManager.setValue(this.activityName ,System.currentTimeMillis()+"",
                        	CommonListUpdateTimeManager.UpdateType.UPDATE_PULL_REFRESH_DATE);
            } else {
                // The stored-time check runs only when "s" is "0" or absent and updateTime is
                // present. Example: "s" = "1" always gives refresh=false; "s" = "0" with a stored
                // time applies the 10-minute check.
                if (params.get("s") != null) { //s=["1"|"0"] --> "1" --存在缓存  "0" --不存在缓存
                    if (params.get("s").equals("0") && 	//rs值由第一次的params中获取
                        !TextUtils.isEmpty(params.get("updateTime"))) {
                        //第一次params中有updateTime，则表示有缓存，检查是否需要手动刷新
                        fillRefreshParam(params, true);
                    } else {
                        fillRefreshParam(params, false); 
                    }
                } else {
                    //第一次请求时判断是否有缓存
                    if (!TextUtils.isEmpty(params.get("updateTime"))) {
                        //第一次params中有updateTime，则表示有缓存，检查是否需要手动刷新
                        fillRefreshParam(params, true);
                    } else {
                        fillRefreshParam(params, false);
                    }
                }
            }

            // Needs getInputParam to return a TreeMap, otherwise the cast throws
            // ClassCastException.
            treeMap = (TreeMap<String, String>) params;
            return treeMap;
 
        }
        // A null or empty map is returned unchanged, without updateTime or refresh; a null
        // paramContext gives null.
        treeMap = (TreeMap<String, String>) params;
        return treeMap;
    }

    /**
     * 结合更新时间(updateTime)、下拉刷新的时间判断是否更新
     * 
     * 
     * @param params
     */
    private void fillRefreshParam(Map<String, String> params, boolean judgeUpdate) {
        // 3、网络情况、超过了特定的时间判断是否刷新
        if (NetWorkUtil.isNetworkAvailable(TaoApplication.context)) {
            // Without judgeUpdate, or without a network connection (below), refresh is always
            // "false", so cached data is used.
            if (judgeUpdate) {
                String updateTime = CommonListUpdateTimeManager.getValue(this.activityName, 
						CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
                long currentTime = TimeStampUtil.getInstance().getCurrentTime();
                long last_update_time = 0;
                if (!TextUtils.isEmpty(updateTime)) {
                    try {
                        // Falls back to 0 as the default. realDiff then equals the current time,
                        // which exceeds the window and forces a refresh.
                        last_update_time = NumberUtil.toLong(updateTime, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Assumes the stored server time and TimeStampUtil's current time share
                // millisecond units with updateDiff. Example: a stored time 700000 ms old is more
                // than 600000, so refresh becomes "true" and the refresh date is recorded.
                long realDiff = currentTime - last_update_time;
                //实时差大于time_diff
                if (realDiff > updateDiff) {
                	//记录刷新    
                	CommonListUpdateTimeManager.setValue(this.activityName ,System.currentTimeMillis()+"",
                      	CommonListUpdateTimeManager.UpdateType.UPDATE_PULL_REFRESH_DATE);
                    params.put("refresh", String.valueOf(true));
                    isRefresh = true;
                } else {
                    params.put("refresh", String.valueOf(false));
                    isRefresh = false;
                }
            } else {
                params.put("refresh", String.valueOf(false));
                isRefresh = false;
            }
        } else {
            params.put("refresh", String.valueOf(false));
            isRefresh = false;
        }
    }
    
    @Override
    public Object parseData(JSONObject jsonData) {
        CommonExtraListResultDO resultDO = new CommonExtraListResultDO();
        try {
            // The same resultDO is filled and returned. If a later step throws, the partly filled
            // object is still returned.
            resultDO = (CommonExtraListResultDO)buildResultFromJson(jsonData, null, resultDO);
            fillSpecificInfo(resultDO, jsonData);
            //把相关的时间配置记录到缓存系统
            if (resultDO.getUpdateTime() != null) {
            	// FeedStreamParser results never write the server time here, so later requests
            	// through this store get no updateTime from them.
            	if(!(this instanceof FeedStreamParser)){
            	// 更新eTao服务器时间戳
            	CommonListUpdateTimeManager.setValue(this.activityName ,resultDO.getUpdateTime(),
                	CommonListUpdateTimeManager.UpdateType.UPDATE_SERVER_TIME);
            	}
                // 更新后台指定的时间戳。
                resultDO.setTimeStamp(resultDO.getUpdateTime());
                resultDO.setRefreshTime(resultDO.getRefreshTime());
                EtaoLog.d("readCache:CommonListRequestFlow.parseData.updateTime", resultDO.getUpdateTime());
                EtaoLog.d("readCache:CommonListRequestFlow.parseData.refreshTime", resultDO.getRefreshTime());
            }
            
            if (resultDO.getItemList() != null) {
                // With more pages, returnCount is the item count and totalCount 1000 keeps paging
                // going. Example: 20 items give "20" and 1000. On the last page, "1" and 1 mark
                // the end.
                if (resultDO.isHasNext()) {
                    resultDO.setReturnCount(String.valueOf(resultDO.getItemList().size()));
                    resultDO.setTotalCount(1000);
                } else {
                    resultDO.setReturnCount("1");
                    resultDO.setTotalCount(1);// 到底了
                }
            }
            
            
        } catch (Exception e) {
            // Exceptions are swallowed, so callers always get a non-null result object.
            e.printStackTrace();
        }
        return resultDO;
    }

    //解析数据后兼容原来的逻辑
    public abstract void fillSpecificInfo(ListResultDO resultDO,JSONObject jsonData);

	public String getActivityName() {
		return activityName;
	}
	
	public CommonListParamManager getmParamContext() {
		return mParamContext;
	}

	public void setmParamContext(CommonListParamManager mParamContext) {
		this.mParamContext = mParamContext;
	}

	// A null response marks failure with code "-500" and a network-error message. A non-null
	// resultMsg overrides the server's message.
	public static Object buildResultFromJson(JSONObject rsObj, String resultMsg, ResultDo rDo) {
        if (rsObj == null) {
        	rDo.setSuccess(false);
        	rDo.setResultMessage("网络连接错误");
        	rDo.setResultCode("-500");
        } else {
            String resultCode = rsObj.optString(KEY_RESULT_CODE);
            // Success is set for any non-null JSON, whatever resultCode holds.
            rDo.setSuccess(true);
            if (resultMsg != null) {
            	rDo.setResultMessage(resultMsg);
            } else {
            	rDo.setResultMessage(rsObj.optString(KEY_RESUTL_MESSAGE));
            }
            
            rDo.setResultCode(resultCode);
            rDo.setReturnCount(rsObj.optString(KEY_RETURN_COUNT));
			String totalCount = rsObj.optString(KEY_TOTAL_COUNT);
			if (!TextUtils.isEmpty(totalCount)) {
				// A non-numeric totalCount throws NumberFormatException, which parseData catches.
				rDo.setTotalCount(Integer.parseInt(totalCount));
			} else {
				// A missing totalCount becomes 0.
				rDo.setTotalCount(0);
			}
        }
        return rDo;
    }
	
}
