/*
 * Defines integer connector type codes and maps some of them to MtopApiInfo API entries.
 * createInstance handles only FEED_STREAM_LIST_CONNECTOR and MSG_DETAIL_LIST_CONNECTOR and returns
 * null for any other code. ListAdapterFactory picks list adapters by the same codes, so one
 * constant selects both the API and the adapter for a list.
 */
package com.cyrarex.mobile.common.adapter;

import android.text.TextUtils;

import com.cyrarex.mobile.login.data.LoginInfo;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.TreeMap;

/**
 * 构建可复用连接器工厂
 * 
 * 
 */
public class ConnectorHelperFactory {

    public static final int ETAO_SEARCH_CONNECTOR = 0;// 商品搜索请求
    
    public static final int PRODUCT_DETAIL_CONNECTOR = 1;// 商品详情页
    
    /**
     * 查看评论列表,我的某一评论，发布评论
     */
    public static final int USER_COMMENT_CONNECTOR = 2;
    
    public static final int ETAO_TMSDATA_CONNECTOR = 3;//品牌数据的请求连接器
    
    public static final int ETAO_CATEGORY_CONNECTOR = 4;//类目的请求连接器
    
    public static final int ETAO_AUTION_CONNECTOR = 5;//最新揭晓的请求连接器
    
    public static final int ETAO_SCAN_CONNECTOR = 6; 
    
    // Feed Stream 入口列表
    public static final int FEED_STREAM_CONNECTOR = 7; 
    /**
     * Codes only need to be distinct for the switch statements, so 12 can sit out of numeric
     * order.
     */
    public static final int FEED_STREAM_LIST_CONNECTOR = 12;
    
    //添加价格预警连接器
    public static final int PRICE_ALARM_CONNECTOR = 8; 
    
    public static final int ZHIDEMAI_LIST_CONNECTOR =9; //值得买列表连接器
    
    public static final int BRAND_SALES_LIST_CONNECTOR = 10; //品牌街列表连接器
    
    public static final int LOWEST_PRICE_LIST_CONNECTOR = 11; //超值低价
    
    public static final int MSG_DETAIL_LIST_CONNECTOR = 13; //消息列表
    
    public static MtopApiInfo createInstance(int connectorType, TreeMap<String, String> params) {
        MtopApiInfo mtopApiInfo = null;
        switch (connectorType) {
            case FEED_STREAM_LIST_CONNECTOR:                
                    if (LoginInfo.getInstance().isLogin()) {
                        // params must be non-null in this branch. Example: logged in with type "1"
                        // gives FEED_STREAM_LIST_LOGIN; logged in with type "2" or no type gives
                        // FEED_STREAM_LIST.
                        if (!TextUtils.isEmpty(params.get("type")) && params.get("type").equals("1")) {
                            mtopApiInfo = MtopApiInfo.FEED_STREAM_LIST_LOGIN;
                        } else {
                            mtopApiInfo = MtopApiInfo.FEED_STREAM_LIST;
                        }

                    } else {
                        mtopApiInfo = MtopApiInfo.FEED_STREAM_LIST;
                    }
                
                break;
                
            case MSG_DETAIL_LIST_CONNECTOR:
                mtopApiInfo = MtopApiInfo.MSG_CENTER_LIST;
                break;
        
                
        }
        // Stays null for codes without a case.
        return mtopApiInfo;
    }
    
}
