/*
 * Declares the contract for a roaming-storage client that reads and writes an account's expression
 * directory and packages, along with the status codes and user-facing texts it reports. Each
 * operation takes an Account and reports back through RoamServerCallback, either as a code and
 * message through onError or as a data string through onSuccess. MESSAGE holds the display text
 * and CODE the numeric status. Every MESSAGE field has a CODE constant of the same name, so one
 * name identifies both the number and its text. The timestamp methods work on plain package and
 * account ids and take no callback.
 */
package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.etao.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.kit.util.Env;

import java.util.List;

public interface IRoamServer {
    /**
     * Every field except FILE_NO_EXIST is read from the application's string resources through Env
     * when this interface is first initialized. Env.getApplication() must therefore already return
     * a live application at that point. Because the fields are static and final, the text stays in
     * the locale that was active then and does not follow later changes.
     */
    interface MESSAGE {
        /**
         * This is a compile-time constant literal, so reading only this field does not trigger
         * initialization of the resource-backed fields below.
         */
        String FILE_NO_EXIST = "文件不存在或者文件被上传到云端";   // 文件不存在

        // 服务器返回
        String Success = Env.getApplication().getString(R.string.ac2);
        String Error_ParamFormat = Env.getApplication().getString(R.string.a84);   // 移动平台与漫游服务器间的交互协议有问题
        String Error_MethodType = Env.getApplication().getString(R.string.a4_);    // 不支持此操作
        String Error_PropertyNotExist = Env.getApplication().getString(R.string.a_u);  // 漫游中不存在此属性
        String Error_SetProperty = Env.getApplication().getString(R.string.abo);   // 保存属性出错
        String Error_DelProperty = Env.getApplication().getString(R.string.sr);   // 删除属性出错
        String Error_TimestampNotExist = Env.getApplication().getString(R.string.ahe);   // 属性的时间戳不存在
        String Error_GetPropertyAlready = Env.getApplication().getString(R.string.m_); //属性太老，不允许get
        String Error_SetPropertyAlready = Env.getApplication().getString(R.string.mb); //尝试保存一个更老旧的属性，不允许
        String Error_ServerDegrade = Env.getApplication().getString(R.string.abl);      //尝试降级保存属性，不允许
        String Error_PropertySizeLimit = Env.getApplication().getString(R.string.a_v); //属性过大不允许保存
        String Error_SetTimestamp = Env.getApplication().getString(R.string.abp);  //设置的timestamp>服务器端
        String Error_ServerPropertyFormat = Env.getApplication().getString(R.string.abn); //服务器返回的属性格式有问题(见属性格式定义)
        String Error_PropertyDeleted = Env.getApplication().getString(R.string.a_t); //属性已经删除
        String Error_ModuleNotOpen = Env.getApplication().getString(R.string.a4a); //模块未打开
        String Error_OptLocked = Env.getApplication().getString(R.string.a82);  //操作乐观锁检测失败
        String Error_CompressFail = Env.getApplication().getString(R.string.rl); //压缩失败
        String Error_DecompressFail = Env.getApplication().getString(R.string.sn); //解压缩失败

        //本地检测到
        String NETWORK_UNCONNECT = Env.getApplication().getString(R.string.a7b); // 网络未连接
        String DATAPARSE_ERROR = Env.getApplication().getString(R.string.sl); // 数据解析错误
        String LOCAL_SYNC_ERROR = Env.getApplication().getString(R.string.a3g);       // 同步漫游失败
        String LOCAL_CUSTOM_SYNC_ERROR = Env.getApplication().getString(R.string.a3e);       // 同步自定义表情漫游失败
        String LOCAL_SHOP_SYNC_ERROR = Env.getApplication().getString(R.string.a3f);       // 同步店铺分类漫游失败
        String FIRST_ROAM_SUCCESS = Env.getApplication().getString(R.string.w5);    // 当前为首次漫游，本地多设备数据全部迁移上传成功
        String ROAM_CLOSE = Env.getApplication().getString(R.string.aav);  // 漫游属性隐藏
        String REQ_FREQUENT = Env.getApplication().getString(R.string.aah); // 请求太过频繁
        String PACKAGE_EROOR = Env.getApplication().getString(R.string.vf);  //返回包格式错误
    }

    //-----------------------  返回码   -----------------------
    /**
     * 自定义返回码
     */
    interface CODE {
        //成功
        int Success = 0;

        //服务器返回
        int Error_ParamFormat = 100;   // 移动平台与漫游服务器间的交互协议有问题
        int Error_MethodType = 101;    // 不支持此操作
        int Error_PropertyNotExist = 102;  // 漫游中不存在此属性
        int Error_SetProperty = 103;   // 保存属性出错
        int Error_DelProperty = 104;   // 删除属性出错
        /**
         * MESSAGE has no field with this name, so code that pairs a status with its text by name
         * must supply its own text for 105.
         */
        int Error_DelTairFail = 105;   // del的property在Tair中删除失败
        int Error_TimestampNotExist = 106;   // 属性的时间戳不存在
        int Error_SetPropertyAlready = 107; //尝试保存一个更老旧的属性，不允许
        int Error_ServerDegrade = 108;      //尝试降级保存属性，不允许
        int Error_PropertySizeLimit = 109; //属性过大不允许保存
        int Error_GetPropertyAlready = 110; //属性太老,不允许get
        int Error_ServerPropertyFormat = 111; //服务器返回的属性格式有问题(见属性格式定义)
        int Error_PropertyDeleted = 112; //属性已经删除
        int Error_ModuleNotOpen = 113; //模块未打开
        int Error_OptLocked = 114;  //操作乐观锁检测失败
        int Error_CompressFail = 115; //压缩失败
        int Error_DecompressFail = 116; //解压缩失败

        //本地检测到
        int NETWORK_UNCONNECT = 1000; // 网络未连接
        int DATAPARSE_ERROR = 1001; // 数据解析错误
        int FILE_NO_EXIST = 1002;     // 文件不存在

        /**
         * This block uses the same names as the local-detection texts in MESSAGE, which lets a
         * caller report a status and its text together.
         */
        int LOCAL_SYNC_ERROR = 1004;       // 同步漫游失败
        int LOCAL_CUSTOM_SYNC_ERROR = 1005;       // 同步自定义表情漫游失败
        int LOCAL_SHOP_SYNC_ERROR = 1006;       // 同步店铺分类漫游失败
        int FIRST_ROAM_SUCCESS = 1007;    // 当前为首次漫游，本地多设备数据全部迁移上传成功
        int ROAM_CLOSE = 1008;  // 漫游属性隐藏
        int REQ_FREQUENT = 1009; // 请求太过频繁
        int PACKAGE_EROOR = 1010;  //返回包格式错误
    }

    //data: 返回的信息具体内容
    interface RoamServerCallback {
        void onError(int code, String message);

        /**
         * cloudIp is varargs, so it may arrive as an empty array; implementers must check its
         * length before indexing it.
         */
        void onSuccess(String data, Object... cloudIp);
    }


    void getRoamDir(Account account, boolean isTeamAccount, RoamServerCallback callback);

    void setRoamDir(Account account, String dir, RoamServerCallback callback);

    void getPackage(Account account, String packageId, boolean isTeamAccount, RoamServerCallback callback);

    void setPackageList(Account account, List<String> packageIds, List<String> zipNames, RoamServerCallback callback);

    void setPackage(Account account, String packageId, String content, RoamServerCallback callback);

    void deletePackage(Account account, String packageId, RoamServerCallback callback);

    /**
     * Unlike the other operations, the two timestamp methods have no callback, so no outcome is
     * reported to the caller.
     */
    void writeTimeStamp(String packageId, String accountId, long time);

    void resetTimeStamp(String packageId, String accountId);
}
