/*
 * Keeps an in-memory map of AppRelation objects, shared through one lazily created instance, so
 * callers can look a relation up by Target without asking the data source. init finds the data
 * source registered for an identifier and type, subscribes to its events, and then asks it for the
 * relations stored locally. Both paths write into the same map under the key that getKey builds. A
 * later write replaces any earlier entry that has the same key.
 */
package com.taobao.message.datasdk.ext.relation.apprelation;

import androidx.annotation.Nullable;

import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Result;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppRelationCacheManager {

    public static class SingletonHolder {
        public static AppRelationCacheManager instance =
                new AppRelationCacheManager();

        private SingletonHolder() {}
    }

    public static AppRelationCacheManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A ConcurrentHashMap, so writes from data source callbacks and reads through get can come
     * from different threads; it rejects null keys and values.
     */
    public Map<String, AppRelation> mCache = new ConcurrentHashMap<>();

    /**
     * If no data source is registered for the identifier and type, nothing happens and the cache
     * stays empty. The listener is added before the local load, so relations posted as events
     * during the load are also captured.
     */
    public void init(String identifier, String dataSourceType){
        IAppRelationDataSource dataSource = GlobalContainer.getInstance().get(IAppRelationDataSource.class,identifier,dataSourceType);
        if(dataSource!=null){
            dataSource.addEventListener(new EventListener() {
                @Override
                public void onEvent(Event<?> event) {
                    // The event content is cast unchecked to a list of AppRelation, and null
                    // entries are skipped.
                    for(AppRelation appRelation : (List<AppRelation>) event.content){
                        if(appRelation!=null){
                            mCache.put(getKey(Target.obtain(appRelation.getGroupType(),appRelation.getAppId())),appRelation);
                        }
                    }
                }
            });

            dataSource.listAllRelations(FetchStrategy.FORCE_LOCAL, new DataCallback<Result<List<AppRelation>>>() {
                @Override
                public void onData(Result<List<AppRelation>> data) {
                    List<AppRelation> appRelationList = data.getData();
                    for(AppRelation appRelation : appRelationList){
                        mCache.put(getKey(Target.obtain(appRelation.getGroupType(),appRelation.getAppId())),appRelation);
                    }
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onError(String errorCode, String errorMessage, Object postData) {

                }
            });
        }
    }

    @Nullable
    public AppRelation get(Target target){
        if(target!=null){
            return mCache.get(getKey(target));
        }
        return null;
    }

    /**
     * Joins the target id and type with an underscore, e.g. id "123" and type "app" give
     * "123_app". init and get must build keys the same way, or lookups miss.
     */
    public String getKey(Target target){
        return target.getTargetId()+"_"+target.getTargetType();
    }
}
