/*
 * Builds app info for a lightweight template app from the launch URL. requestAppInfo runs several
 * checks: a config switch, the URL, its required query parameters, the app id and a template id
 * allow list. It then finds the template's AppModel in dynamic config, the app info manager or a
 * preset provider. It converts that model to a TriverAppModel, checks that its template id
 * matches, and overwrites app id, vhost, name, logo, ext object and seller and biz fields with
 * values from the URL. setRequestInfo stores a channel that getGuardConfig later reads.
 */
package com.alibaba.triver.appinfo.channel;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.models.TemplateExtModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.appinfo.core.AppRequestParams;
import com.alibaba.triver.appinfo.utils.AppInfoConfigUtils;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个简单的请求客户端实现类，实现轻量模板appInfo封装
 *
 */
public class AppInfoSimpleRequestClient implements IAppInfoRequestClient {
    /**
     * When set, each method below forwards its call through ipc$dispatch and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    
    private static final String TAG = "AppInfoSimpleRequestClient";
    private static final String ERROR_CODE = "ASSEMBLE_APPINFO_ERROR"; //封装appInfo异常错误码
    
    /**
     * template url中的参数
     */
    private static final String APP_KEY = "appKey";
    private static final String TEMPLATE_ID = "templateId";
    private static final String EXT_OBJ = "extObj";
    private static final String BIZ_TYPE = "bizType";
    private static final String SUB_BIZ_TYPE = "subBizType";
    private static final String APP_NAME = "name";
    private static final String APP_LOGO = "logo";
    private static final String SELLER_ID = "sellerId";
    
    /**
     * 默认的APP_NAME,APP_LOGO
     */
    private static final String DEFAULT_NAME = "旗舰店";
    private static final String DEFAULT_LOGO = "https://ossgw.alicdn.com/taobao-miniapp/img/115f7014ed38112fc14286a137c5dd9a.png";
    
    /**
     * 请求参数中SellerInfo
     */
    private static final String SELLER_INFO = "sellerInfo";
    
    /**
     * Channel passed to setRequestInfo; it stays null until then, so getGuardConfig returns null
     * before that call.
     */
    private RouterConfigModel.ChannelModel mChannel;
    
    
    /**
     * The response starts with success false, so every early return reports failure; only the full
     * path sets success and a one-element successData list. Each failed check sets its own error
     * code, except the config switch and a missing AppInfoModel, which return failure with no
     * code.
     */
    @Override
    public CommonResponse<List<TriverAppModel>, JSONObject> requestAppInfo(AppRequestParams params) {
        if (null != $ipChange) {
            return (CommonResponse<List<TriverAppModel>, JSONObject>) $ipChange.ipc$dispatch("requestAppInfo.(Lcom/alibaba/triver/appinfo/core/AppRequestParams;)Lcom/alibaba/triver/kit/api/network/CommonResponse;", new Object[]{this, params});
        }

        String oriUrl = params.oriUrl;
        CommonResponse<List<TriverAppModel>, JSONObject> response = new CommonResponse<>();
        response.success = false;
        if (AppInfoConfigUtils.closeAssembleAppInfo()) {
            RVLogger.e(TAG, "simple request closed");
            return response;
        }
        
        if (TextUtils.isEmpty(oriUrl)) {
            RVLogger.e(TAG, "url is empty");
            response.errorCode = "EMPTY_URL";
            response.errorMsg = "url is empty";
            return response;
        }
        Uri uri = Uri.parse(oriUrl);
        String appId = null;
        // The app id comes from the main request pair, not from the URL; without it the request
        // fails below with the same code as a missing required parameter.
        if (null != params.mainRequest) {
            appId = params.mainRequest.first;
        }
        String appKey = uri.getQueryParameter(APP_KEY);
        String templateId = uri.getQueryParameter(TEMPLATE_ID);
        String extObj = uri.getQueryParameter(EXT_OBJ);
        String bizType = uri.getQueryParameter(BIZ_TYPE);
        String subBizType = uri.getQueryParameter(SUB_BIZ_TYPE);
        String name = uri.getQueryParameter(APP_NAME);
        String logo = uri.getQueryParameter(APP_LOGO);
        String sellerId = uri.getQueryParameter(SELLER_ID);
        // Required parameter names come from config and are checked in isValidAppEnterParams.
        if (!isValidAppEnterParams(uri) || TextUtils.isEmpty(appId)) {
            RVLogger.e(TAG, "necessary url params lacked");
            response.errorCode = "NECESSARY_URL_PARAMS_LACKED";
            response.errorMsg = "necessary url params lacked";
            return response;
        }
        if (!AppInfoConfigUtils.isTemplateIdInWhiteList(templateId)) {
            RVLogger.e(TAG, "invalid templateId");
            response.errorCode = "INVALID_TEMPLATEID";
            response.errorMsg = "templateId isn't in white list";
            return response;
        }
        
        try {
            AppModel appModel = null;
            
            //优先在动态配置中读
            AppModel templateInfo = AppInfoConfigUtils.getTemplateInfo(templateId);
            // Lookup order is dynamic config first, then the app info manager's store, then the
            // preset proxy, which is used only when it is a TriverSimpleAppInfoPreseter; if all
            // three yield nothing the request fails with TEMPLATEINFO_NOT_EXISTS.
            if (templateInfo != null) {
                appModel = templateInfo;
            } else {
                appModel = RVProxy.get(RVAppInfoManager.class)
                        .getAppModel(new AppInfoQuery(templateId));
                if (appModel == null) {
                    RVResourcePresetProxy proxy = RVProxy.get(RVResourcePresetProxy.class);
                    if (proxy instanceof TriverSimpleAppInfoPreseter) {
                        appModel = ((TriverSimpleAppInfoPreseter) proxy).getPresetTemplateAppInfo(templateId);
                    }
                    if (appModel == null) {
                        RVLogger.e(TAG, "templateInfo not exists");
                        response.errorCode = "TEMPLATEINFO_NOT_EXISTS";
                        response.errorMsg = "templateId's templateInfo isn't exist";
                        return response;
                    }
                }
            }
            // Serializing to JSON and parsing back turns the found AppModel into a new
            // TriverAppModel instance, so the edits below are made on that object and not on the
            // model that was looked up.
            TriverAppModel model = JSON.parseObject(JSONObject.toJSONString(appModel), TriverAppModel.class);
            AppInfoModel appInfoModel = model.getAppInfoModel();
            if (appInfoModel == null) {
                return response;
            }
            
            TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();
            // The found info must declare the same template id as the URL; a missing template
            // config or an empty id in it also fails.
            if (templateConfig == null || TextUtils.isEmpty(templateConfig.getTemplateId()) || !templateConfig.getTemplateId().equals(templateId)) {
                RVLogger.e(TAG, "invalid templateInfo");
                response.errorCode = "INVALID_TEMPLATEINFO";
                response.errorMsg = "templateId don't match with cached templateInfo";
                return response;
            }
            
            TemplateExtModel extModel = templateConfig.getExtModel();
            // Ext is always enabled; a URL extObj, when present, replaces the template's ext
            // object, and a value that is not valid JSON throws into the catch below.
            extModel.setExtEnable(true);
            if (!TextUtils.isEmpty(extObj)) {
                JSONObject jsonObject = JSON.parseObject(extObj);
                extModel.setExtObj(jsonObject);
            }
            //解析并填充流程中提升的数据，bizType,subBizType,sellerId
            JSONObject extendInfo = model.getExtendInfos();
            // The seller id is nested as a one-entry map, sellerId to value, under the sellerInfo
            // key.
            if (!TextUtils.isEmpty(sellerId)) {
                Map<String, String> sellerInfoMap = new HashMap<>();
                sellerInfoMap.put(SELLER_ID, sellerId);
                extendInfo.put(SELLER_INFO, sellerInfoMap);
            }
            // Only all-digit values are stored, as Integers: bizType=12 becomes 12, while -3 or
            // 1.5 are dropped; a digit string beyond int range, such as 99999999999, throws
            // NumberFormatException into the catch.
            if (!TextUtils.isEmpty(bizType) && TextUtils.isDigitsOnly(bizType)) {
                extendInfo.put(BIZ_TYPE, Integer.valueOf(bizType));
            }
            if (!TextUtils.isEmpty(subBizType) && TextUtils.isDigitsOnly(subBizType)) {
                extendInfo.put(SUB_BIZ_TYPE, Integer.valueOf(subBizType));
            }
            
            //替换appId
            if (appInfoModel.getVhost().contains(templateId)) {
                // String.replace swaps every occurrence: with templateId tpl and appId 100, a
                // vhost containing tpl twice gets 100 in both places.
                String vhosApp = appInfoModel.getVhost().replace(templateId, appId);
                appInfoModel.setVhost(vhosApp);
            }
            // The app id is set whether or not the vhost changed; appKey only overrides the
            // template's value when the URL carries one.
            appInfoModel.setAppId(appId);
            if (!TextUtils.isEmpty(appKey)) {
                appInfoModel.setAppKey(appKey);
            }
            //默认name为"旗舰店"、logo为默认图标，url中有则以url中的为准
            appInfoModel.setName(TextUtils.isEmpty(name) ? DEFAULT_NAME : name);
            appInfoModel.setLogo(TextUtils.isEmpty(logo) ? DEFAULT_LOGO : logo);
            appInfoModel.setTemplateConfig(templateConfig);
            model.setAppInfoModel(appInfoModel);
            List<TriverAppModel> appModelsList = new ArrayList<>();
            // Success is marked on both the model and the response.
            model.success = true;
            appModelsList.add(model); //copy的原来的appInfoModel信息装饰下
            response.success = true;
            response.successData = appModelsList;
            // The result is built from this URL's parameters, so the caller's params are flagged
            // to skip storing it.
            params.needCache = false; //不缓存
        } catch (Exception e) {
            RVLogger.e(TAG, "get AppModel error", e);
            response.errorCode = ERROR_CODE;
            response.errorMsg = e.getMessage();
        }
        return response;
    }
    
    /**
     * 校验template url是否合法
     */
    private boolean isValidAppEnterParams(Uri uri) {
        if (null != $ipChange) {
            return (Boolean) $ipChange.ipc$dispatch("isValidAppEnterParams.(Landroid/net/Uri;)Z", new Object[]{this, uri});
        }

        //取出必要参数，任何一个为空校验不通过
        String[] necessaryParamArray = AppInfoConfigUtils.necessaryParamArray().toArray(new String[0]);
        // Every config-listed parameter must be present and non-empty, and bizType or subBizType,
        // when listed, must be digits only; an empty list passes any URL. With required appKey and
        // bizType, ?appKey=k&bizType=2 passes, while bizType=2a or a missing appKey fails.
        for (String param : necessaryParamArray) {
            String data = uri.getQueryParameter(param);
            if (TextUtils.isEmpty(data)) {
                return false;
            } else {
                //bizType、subBizType需要为int
                if ((BIZ_TYPE.equals(param) || SUB_BIZ_TYPE.equals(param)) && !TextUtils.isDigitsOnly(data)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    @Override
    public void setRequestInfo(RouterConfigModel.ChannelModel channel) {
        if (null != $ipChange) {
            $ipChange.ipc$dispatch("setRequestInfo.(Lcom/alibaba/triver/appinfo/channel/RouterConfigModel$ChannelModel;)V", new Object[]{this, channel});
            return;
        }

        // Replaces any earlier channel.
        mChannel = channel;
    }
    
    @Override
    public RouterConfigModel.GuardConfig getGuardConfig() {
        if (null != $ipChange) {
            return (RouterConfigModel.GuardConfig) $ipChange.ipc$dispatch("getGuardConfig.()Lcom/alibaba/triver/appinfo/channel/RouterConfigModel$GuardConfig;", new Object[]{this});
        }

        // Null when no channel has been set or the channel has no guard config.
        RouterConfigModel.GuardConfig guardConfig = null;
        if (mChannel != null) {
            guardConfig = mChannel.guardConfig;
        }
        return guardConfig;
    }
}
