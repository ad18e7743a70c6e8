/*
 * Receives the config-center broadcast for API cache block settings and refreshes the cache
 * configuration on the SDK thread pool. onReceive accepts only the action that ConfigContainer
 * maps from "mtopsdk_apicache_blockinfo", reads a type extra keyed by the app's package name and
 * hands it to a background task. A "load" type makes CacheConfigManager reload its preset local
 * cache settings. Any other type, including a missing extra, queries block configs from the config
 * center and fetches fresh detail JSON over HTTP for each block that is new or newer. Each fetched
 * detail is then applied to CacheConfigManager and saved.
 */
package mtopsdk.mtop.cache.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.http.HttpNetwork;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.business.ConfigContainer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.cache.domain.ApiCacheBlockConfig;
import mtopsdk.mtop.cache.domain.ApiCacheDetailDo;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.global.SDKConfig;
import mtopsdk.mtop.util.MtopSDKThreadPoolExecutorFactory;

public class CacheConfigReceiver extends BroadcastReceiver
{
    private static final String TAG = "mtopsdk.CacheConfigReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent != null ){
            String actionName = intent.getAction();
            // The real action name comes from ConfigContainer's mapping and is compared
            // case-insensitively. Blank actions are ignored.
            if( !StringUtils.isBlank( actionName ) && actionName.equalsIgnoreCase( ConfigContainer.getInstance().getIntentActionName("mtopsdk_apicache_blockinfo") )){
                /**
                 * type=load：使用预配置缓存设置信息
                 * 其他：更新缓存块设置信息
                 */
                String type = intent.getStringExtra(context.getPackageName() + ".type");
                TBSdkLog.i(TAG,"[onReceive]  received cacheconfig broadcast. actionName=" + actionName +", type="+type);
                parseCacheConfigBroadcast(type);
            }
        }
    }

    //解析广播，更新缓存块配置
    private void parseCacheConfigBroadcast( final String type ){
        Runnable updateTask = new Runnable(){
            @Override
            public void run() {
                // The constant is the receiver of equalsIgnoreCase, so a null type raises no
                // exception and takes the update path.
                if("load".equalsIgnoreCase(type)){
                    CacheConfigManager.getInstance().initLoaclCacheSetting();
                }else{
                    updateApiCacheDetail();
                }
            }
        };

        // Queuing the work keeps the config-center query and the blocking HTTP fetch out of
        // onReceive.
        MtopSDKThreadPoolExecutorFactory.submit(updateTask);
        TBSdkLog.d(TAG,"submit parse CacheConfig task to ThreadPool");
    }

    /**
     * 从配置中心获取缓存块配置，比较缓存块版本号判断是否需要更新，如果是则从CDN拉取缓存设置信息
     */
    private void updateApiCacheDetail(){
        Map<String,ApiCacheBlockConfig>  apiCacheBlockConfigMap = CacheConfigManager.getInstance().queryCacheBlockConfigFromConfigCenter();

        // A null or empty map from the config center leaves all current block settings as they
        // are.
        if(apiCacheBlockConfigMap == null || apiCacheBlockConfigMap.isEmpty() ){
            TBSdkLog.d(TAG,"[updateApiCacheDetail]apiCacheBlockConfigMap queryed from ConfigCenter is blank" );
            return;
        }

        CacheConfigManager cacheConfigManager = CacheConfigManager.getInstance();
        for(Map.Entry<String,ApiCacheBlockConfig> entry : apiCacheBlockConfigMap.entrySet()){
            String blockName = entry.getKey();
            ApiCacheBlockConfig newBlockConfig = entry.getValue();
            ApiCacheBlockConfig lastBlockConfig = cacheConfigManager.getApiCacheBlockConfigByBlockName(blockName);
            // A block is fetched only when none is held or the new version is strictly higher. For
            // example, a held v of 3 with a new v of 3 is skipped, while a new v of 4 triggers a
            // fetch.
            if( lastBlockConfig != null && lastBlockConfig.v >= newBlockConfig.v){
                //do nothing
            }else{
                ApiCacheDetailDo apiCacheDetailDo = getApiCacheDetailFromCDN( entry.getValue().url );
                // A failed fetch skips only this block. Its held version stays old, so a later
                // broadcast tries it again.
                if(apiCacheDetailDo == null){
                    continue;
                }else{
                    cacheConfigManager.setCacheBlockConfig(apiCacheDetailDo.cacheBlock);
                    cacheConfigManager.updateRuntimeApiCache(blockName,apiCacheDetailDo,newBlockConfig);
                    cacheConfigManager.saveApiCacheDetail(apiCacheDetailDo);
                }
            }
        }
    }

    private ApiCacheDetailDo getApiCacheDetailFromCDN(String cdnUrl){
        ApiCacheDetailDo apiCacheDetailDo = null;
        URL url;
        if(StringUtils.isBlank(cdnUrl)){
            TBSdkLog.e(TAG,"[getApiCacheDetailDoFromCDN] invalid cdn url");
            return apiCacheDetailDo;
        }else{
            try{
                // A URL that lacks ProtocolEnum.HTTP's protocol string gets it prepended, so
                // scheme-less CDN addresses can still be opened.
                if(!cdnUrl.startsWith(ProtocolEnum.HTTP.getProtocol())){
                    url = new URL(ProtocolEnum.HTTP.getProtocol()+ cdnUrl);
                }else{
                    url = new URL(cdnUrl);
                }
            }catch(Exception e){
                // A malformed address ends the fetch with null, which the caller treats as a
                // skipped block.
                TBSdkLog.e(TAG,"[getApiCacheDetailDoFromCDN] generate URL address error."+ "---" + e.toString());
                return apiCacheDetailDo;
            }

            Network network = null;
            network = new HttpNetwork( SDKConfig.getInstance().getGlobalContext());
            Request request = new RequestImpl(url);

            request.setBizId(4099);
            // syncSend blocks this pool thread until the response arrives.
            Response response = network.syncSend(request, null);
            // Only an HTTP 200 response with a body is parsed. Any other status, an empty body or
            // a null response yields null.
            if(response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK && response.getBytedata() != null){
                try{
                    String originalJson = new String(response.getBytedata(), "utf-8");
                    // The body is decoded as UTF-8 and mapped onto ApiCacheDetailDo by fastjson. A
                    // decoding or parse error is logged, and null is returned.
                    apiCacheDetailDo = JSON.parseObject(originalJson, ApiCacheDetailDo.class);
                }catch(Throwable e){
                    TBSdkLog.e(TAG,"[getApiCacheDetailDoFromCDN]parse apiCacheDetailDo json from cdn error ---" + e.toString());
                }
            }else{
                TBSdkLog.e(TAG,"[getApiCacheDetailDoFromCDN] get apiCacheDetailDo  from cdn failed.");
            }
        }
        return  apiCacheDetailDo;
    }

}
