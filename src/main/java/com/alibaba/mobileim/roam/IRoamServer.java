/*
 * Declares the contract for the roaming service: a pair of callbacks that carries every result,
 * integer result codes, and the user-visible texts that go with them. Codes below 1000 are
 * compared with the retcode field of server replies, and RoamServerImp passes that retcode through
 * as the code. Codes from 1000 up are used for outcomes the client detects itself. RoamServerImp
 * implements this interface and reports each outcome as one of these code and text pairs.
 */
package com.alibaba.mobileim.roam;

import com.alibaba.wxlib.util.SysUtil;
import com.taobao.etao.R;

/**
 * Declares no methods of its own. It groups the callback type and the CODE and MESSAGE constants
 * that implementations share.
 */
public interface IRoamServer {
	/**
	 * The extras in values depend on the call: getRoamDir and getPackage pass the server retcode,
	 * setPackageList passes three lists of indices and the changed packages' data, and the other
	 * calls pass nothing.
	 */
	public interface RoamServerCallback {
		/**
		 * data is the response's data field as text. For setPackageList it is empty, and that
		 * call's results travel in values instead.
		 */
		public void onSuccess(String data, Object... values);
		
		/**
		 * code is a server retcode, a local CODE value from 1000 up, or whatever the channel
		 * reported. info may be a MESSAGE text, the server's data field or an empty string,
		 * depending on the call and the retcode.
		 */
		public void onError(int code,String info);
	}
	
    /**
     * These are plain int constants, so they are compared directly against the retcode parsed from
     * a reply and are inlined wherever they are used.
     */
    public interface CODE {
        int Success = 0;        
        int Error_ParamFormat = 100;
        int Error_MethodType = 101;//		        方法不存在
        int Error_PropertyNotExist = 102;//	        没有该属性
		
		int Error_SetProperty = 103;//			          属性添加失败
		int Error_DelProperty = 104;//			          属性删除失败
		int Error_DelTairFail = 105;//			          tair删除该taox失败
		int Error_TimestampNotExist = 106;//	    更新没有时间戳
		int Error_SetPropertyAlready = 107;//	      属性已经存在
		int Error_ServerDegrade = 108;//				    接口已经被降级或下线
		int Error_PropertySizeLimit = 109;// 			  此属性有长度限制且长度限制超出
		int Error_GetPropertyAlready = 110;// 		    属性已经存在(get接口时)
		int Error_ServerPropertyFormat = 111;//			服务器该属性存储结构与开发者传入结构不匹配
		int Error_PropertyDeleted = 112;//				已删除
		int Error_ModuleNotOpen = 113;
		int Error_OptLocked = 114;//操作频繁
		int Error_CompressFail = 115;//压缩失败
		int Error_DecompressFail = 116;//解压失败
    	
        /**
         * RoamServerImp raises NETWORK_UNCONNECT itself when no network is available, and
         * DATAPARSE_ERROR when a reply cannot be read.
         */
        int NETWORK_UNCONNECT = 1000;
        int DATAPARSE_ERROR = 1001;
        int FILE_NO_EXIST = 1002;
        int LOCAL_SYNC_ERROR = 1004;//属性同步中出错 
        int LOCAL_CUSTOM_SYNC_ERROR = 1005;//保存客户端preference属性时出错
        int LOCAL_SHOP_SYNC_ERROR = 1006;//保存shoplink属性时出错；
        int FIRST_ROAM_SUCCESS = 1007;//首次漫游成功
        int ROAM_CLOSE = 1008; //漫游关闭
        int REQ_FREQUENT = 1009;//请求频繁
        int PACKAGE_EROOR = 1010;//包格式错误
    }
    
    /**
     * Each text is looked up from application resources when this interface is first initialized,
     * because these fields are not compile-time constants. SysUtil.getApplication() must therefore
     * return a context before any field here is first read. The names pair with CODE entries of
     * the same name, though not every code has a text here, and Error_SetTimestamp has no code.
     */
    public interface MESSAGE{
        String Success = SysUtil.getApplication().getString(R.string.abq);
/**##################remote##start**/    	
        String Error_ParamFormat = SysUtil.getApplication().getString(R.string.a6v); 			//参数格式错误    
        String Error_MethodType = SysUtil.getApplication().getString(R.string.a31);  			//方法不存在
        String Error_PropertyNotExist = SysUtil.getApplication().getString(R.string.a9h);		//没有该属性
    	String Error_SetProperty = SysUtil.getApplication().getString(R.string.abc); 			//属性添加失败
    	String Error_DelProperty = SysUtil.getApplication().getString(R.string.rl);     		//属性删除失败
    	String Error_TimestampNotExist = SysUtil.getApplication().getString(R.string.ah3);      //更新没有时间戳
    	String Error_GetPropertyAlready = SysUtil.getApplication().getString(R.string.m1);      //属性已经存在(get接口时)
    	String Error_SetPropertyAlready = SysUtil.getApplication().getString(R.string.m3);      //属性已经存在
    	String Error_ServerDegrade = SysUtil.getApplication().getString(R.string.ab_);   		//接口已经被降级    	
    	String Error_PropertySizeLimit = SysUtil.getApplication().getString(R.string.a9i);   	//此属性有长度限制且长度限制超出
    	String Error_SetTimestamp = SysUtil.getApplication().getString(R.string.abd);   		//更新data时间戳(timestamp)出现冲档异常
    	String Error_ServerPropertyFormat = SysUtil.getApplication().getString(R.string.abb);   //服务器该属性存储结构与开发者传入结构不匹配
        String Error_PropertyDeleted = SysUtil.getApplication().getString(R.string.a9g); 		//属性已删除
        String Error_ModuleNotOpen = SysUtil.getApplication().getString(R.string.a32); 			//模块不开放
        String Error_OptLocked = SysUtil.getApplication().getString(R.string.a6t); 			//操作频繁
        String Error_CompressFail = SysUtil.getApplication().getString(R.string.qa); 				//压缩错误
        String Error_DecompressFail = SysUtil.getApplication().getString(R.string.rh); 			//解压缩错误
    	
/**##################local##start**/
        String NETWORK_UNCONNECT = SysUtil.getApplication().getString(R.string.a63);
    	String DATAPARSE_ERROR = SysUtil.getApplication().getString(R.string.rf); 				//数据解析错误
        String FILE_NO_EXIST = SysUtil.getApplication().getString(R.string.un); 					//文件不存在
        String LOCAL_SYNC_ERROR = SysUtil.getApplication().getString(R.string.a29);           //属性同步中出错
        String LOCAL_CUSTOM_SYNC_ERROR = SysUtil.getApplication().getString(R.string.a27);    //保存客户端preference属性时出错
        String LOCAL_SHOP_SYNC_ERROR = SysUtil.getApplication().getString(R.string.a28);      //保存shoplink属性时出错
        String FIRST_ROAM_SUCCESS = SysUtil.getApplication().getString(R.string.ux);  		//首次漫游成功
        String ROAM_CLOSE = SysUtil.getApplication().getString(R.string.aas);				//漫游开关关闭
    	String REQ_FREQUENT = SysUtil.getApplication().getString(R.string.aae);       //请求频繁           
        String PACKAGE_EROOR = SysUtil.getApplication().getString(R.string.u_);       //请求的包的格式错误
    }
}
