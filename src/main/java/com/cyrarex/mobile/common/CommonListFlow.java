/*
 * Keeps what a paged list request is set up with: the API description, a response parser and a
 * result handler, all passed to the constructor. The page size of 12 is a public static field that
 * is not final.
 */
package com.cyrarex.mobile.common;

import com.cyrarex.mobile.common.adapter.CommonListParamManager;
import com.cyrarex.mobile.common.connectorhelper.CommonListParser;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;

import java.util.HashMap;

public class CommonListFlow {
    
    // 每页的请求数
    public static int PAGESIZE = 12;
    
    public static String KEY_N = "n";
    
    /** 网络执行框架 */
    private EtaoMtopConnector mMtopConnector;
    
    /** 参数上下文 */
    CommonListParamManager mParamContext;
    
    private MtopApiInfo apiInfo;
    
    private CommonListParser dataParser;
    
    private EtaoMtopHandler handler;
    
    protected String activityName;
    
    private boolean isRefresh;
    
    /**
     * 扩展参数 HashMap<String, String> 里面的值可自定义
     */
    private HashMap<String, String> extendsParams;
    
    /**
     * Only stores the three references; the connector, parameter context, activity name and extra
     * parameters stay null here.
     */
    public CommonListFlow(MtopApiInfo apiInfo, CommonListParser dataParser, EtaoMtopHandler handler) {
        this.apiInfo = apiInfo;
        this.dataParser = dataParser;
        this.handler = handler;
        
    }
    
    public void startRequestFlow() {
    }
}
