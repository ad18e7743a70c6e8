/*
 * Serves templates from a per-type cache and falls back to a remote data source, merging duplicate
 * fetches and limiting how many run at once. getTemplate reads the cache; a missing entry turns
 * into an error that switches to the remote path. A stale entry is first emitted with state 1 and
 * then also switches to the remote path. Remote requests are recorded in mRecordMap by unique key,
 * so concurrent callers for one template share a single request. When a request finishes, popTask
 * frees a slot and starts the next queued template, and each caller writes the result back to the
 * cache with a TTL.
 */
package com.taobao.message.container.dynamic.template;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.container.common.DependenciesRepository;
import com.taobao.message.container.common.template.TemplateDataSource;
import com.taobao.message.container.common.template.TemplateDataSource.TaskListener;
import com.taobao.message.container.common.template.TemplateRepository;
import com.taobao.message.container.common.template.TemplateStuff;
import com.taobao.message.kit.cache.Cache;
import com.taobao.message.kit.cache.CacheConfig;
import com.taobao.message.kit.cache.CacheManager;
import com.taobao.message.kit.cache.MemCacheObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class TemplateRepositoryImpl implements TemplateRepository {

    public  static final String CONFIG_GROUP_TEMPLATE_INVALIDATE_TIME = "group_template_invalidate_time";

    private final static String TAG = "TemplateRepository";

    /**
     * 24 * 3600 * 1000 = 86,400,000, one day if read as milliseconds; the product fits in an int.
     */
    private final static long EXPIRE = 24 * 3600 * 1000;

    private final static int MAX_LINE = 5;

    /**
     * Remote requests handed to the data source and not yet popped; every access happens under
     * mRecordMap's lock, via recordTask or popTask.
     */
    private int runningCount = 0;

    /**
     * A key here means a request for that template is running or queued. The list holds the
     * callers that arrived later. The first caller's listener drives the request and is kept out
     * of the list, except while queued, when it waits at index 0.
     */
    private final Map<String, List<TaskListener>> mRecordMap = new HashMap<>();

    /**
     * Templates waiting for a free slot, added by request when MAX_LINE are running and taken
     * oldest first by popTask.
     */
    private Queue<TemplateStuff> mTasks = new LinkedList<>();

    @Override
    public Observable<TemplateStuff> getTemplate(@NonNull String id, @NonNull String type) {
        return getTemplate(new TemplateStuff(id, type), 0);
    }

    /**
     * get template stuff, from cache first, then from remote
     */
    @Override
    public Observable<TemplateStuff> getTemplate(@NonNull final TemplateStuff target, int flag) {
        return Observable.create(new ObservableOnSubscribe<TemplateStuff>() {
            @Override
            public void subscribe(ObservableEmitter<TemplateStuff> e) {
                Cache<String, MemCacheObject<TemplateStuff>> cache = openCache(
                    target.type
                );
                // A missing entry, or one without content, errors straight into the remote fetch.
                MemCacheObject<TemplateStuff> object = cache.getIgnoreState(target.unique());
                if(object == null || object.getContent() == null) {
                    e.onError(new Exception("cache not existed"));
                } else {
                    boolean invalid = isCacheInvalid(target, cache, object);
                    if(invalid) {
                        // A stale template is still emitted, marked with state 1, and then the
                        // error triggers a refresh, so a subscriber can get two items: the old
                        // template, then the fetched one or an empty TemplateStuff.
                        object.getContent().setState(1);
                    }
                    e.onNext(object.getContent());
                    if(invalid) {
                        e.onError(new Exception("cache invalid"));
                    } else {
                        e.onComplete();
                    }
                }
            }
        }).subscribeOn(
            Schedulers.computation()
        ).onErrorResumeNext(
            getTemplateFromRemote(target)
        );
    }

    @Nullable
    public TemplateStuff getTemplateFromMemoryByUnique(String unique, String type) {
        Cache<String, MemCacheObject<TemplateStuff>> cache = openCache(type);
        MemCacheObject<TemplateStuff> cacheTemplate = cache.getIgnoreState(unique);
        return cacheTemplate != null ? cacheTemplate.getContent() : null;
    }

    public boolean isCacheInvalid(@NonNull TemplateStuff stuff, Cache<String, MemCacheObject<TemplateStuff>> cache, MemCacheObject<TemplateStuff> object) {
        // Staleness depends only on the entry's creation time and TTL, as judged by the cache.
        return cache.isTimeInvalid(object.created(), object.getTTL());
    }

    public Cache<String, MemCacheObject<TemplateStuff>> openCache(@NonNull String type) {
        CacheManager manager = CacheManager.getInstance();
        // Each call reruns the group and per-type setup before loading the cache named by the type
        // inside the "template" group.
        manager.initGroup(
            "template",
            0,
            20,
            EXPIRE
        );
        Integer contentType = CacheConfig.mGroupContentDefaultTypeMap.get(
            "template"
        );
        Integer contentSize = CacheConfig.mGroupContentDefaultMaxSizeMap.get(
            "template"
        );
        manager.createIfNotExist(
            type,
            "template",
            contentType.intValue(),
            contentSize.intValue(),
            EXPIRE
        );
        return manager.loadCache(type, "template");
    }

    public void cacheTemplateStuff(Cache<String, MemCacheObject<TemplateStuff>> cache, TemplateStuff stuff, String json, long ttl) {
        MemCacheObject<TemplateStuff> result = new MemCacheObject<TemplateStuff>(stuff);
        cache.put(stuff.unique(), result);

        // TTL precedence: a non-negative "ttl" in the JSON, then the ttl argument if non-negative,
        // then EXPIRE. For example, JSON ttl "600" with argument 300 gives 600, and no JSON ttl
        // with argument -1 gives EXPIRE.
        long timeout = -1;
        if(!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = JSON.parseObject(json);
                String modifiedTime = jsonObject.getString("modifiedTime");
                if(!TextUtils.isEmpty(modifiedTime)) {
                    stuff.modifiedTime = modifiedTime;
                }
                String ttlResult = jsonObject.getString("ttl");
                if(!TextUtils.isEmpty(ttlResult)) {
                    timeout = Long.parseLong(ttlResult);
                }
            } catch (Exception e) {
                //other error
            }
        }

        if(timeout >= 0) { //using template static json
            result.setTTL(timeout);
        } else if(ttl >= 0) {
            result.setTTL(ttl);
        } else {
            result.setTTL(
                EXPIRE
            );
        }
    }

    private Observable<TemplateStuff> getTemplateFromRemote(@NonNull final TemplateStuff tmp) {
        return Observable.create(new ObservableOnSubscribe<TemplateStuff>() {
            @Override
            public void subscribe(final ObservableEmitter<TemplateStuff> subscriber) {
                recordTask(tmp, new TaskListener<String>() {
                    @Override
                    public void onFinish(String errorCode, String stream, long ttl) {
                        // Every listener for the key runs this. The driving one pops the list,
                        // frees a slot and notifies the others. When the others run it, popTask
                        // returns null, so no second slot is freed. Each listener then caches and
                        // emits for its own subscriber.
                        notifyTask(popTask(tmp), errorCode, stream, ttl);
                        if ("SUCCESS".equals(errorCode)) {
                            // The data is stored on the caller's own TemplateStuff, the same
                            // object that goes into the cache and is emitted.
                            tmp.setTemplateData(stream);

                            Cache<String, MemCacheObject<TemplateStuff>> cache = openCache(tmp.type);
                            if(cache != null) {
                                cacheTemplateStuff(cache, tmp, stream, ttl);
                                cache.commit();
                                CacheManager.getInstance().commit();
                            }

                            subscriber.onNext(tmp);
                            subscriber.onComplete();
                        } else {
                            subscriber.onError(
                                new Exception("fail" + errorCode)
                            );
                        }
                    }
                });
            }
        }).subscribeOn(
            Schedulers.computation()
        ).onErrorReturn(new Function<Throwable, TemplateStuff>() {
            @Override
            public TemplateStuff apply(@io.reactivex.annotations.NonNull Throwable throwable) {
                // Remote failures never reach the subscriber as errors: they become a
                // TemplateStuff carrying only id and type.
                return new TemplateStuff(tmp.id, tmp.type);
            }
        });
    }

    public void recordTask(@NonNull TemplateStuff stuff, TaskListener listener) {
        // The first caller for a key creates an empty list and starts or queues the request with
        // its own listener; later callers are only appended and hear the result through
        // notifyTask.
        synchronized (mRecordMap) {
            final String key = stuff.unique();
            if (mRecordMap.containsKey(key)) {
                List<TaskListener> listeners = mRecordMap.get(key);
                listeners.add(listener);
            } else {
                mRecordMap.put(key, new ArrayList<TaskListener>());
                request(stuff, listener);
            }
        }
    }

    public List<TaskListener> popTask(@NonNull TemplateStuff stuff) {
        synchronized (mRecordMap) {
            final String key = stuff.unique();
            // Removing the key lets the next getTemplate for this template start a fresh request.
            List<TaskListener> listeners = mRecordMap.remove(key);
            if (listeners != null) {
                // Only a pop that finds the key frees a slot, and the guard keeps the count at
                // zero or above.
                if (runningCount > 0) {
                    runningCount--;//remove the current task
                }
                // The freed slot goes to the oldest queued template, and its driving listener is
                // taken back from index 0, where request placed it.
                TemplateStuff tmp = mTasks.poll();
                if (tmp != null) {
                    List<TaskListener> pendingListeners = mRecordMap.get(tmp.unique());
                    request(tmp, pendingListeners == null ? null : pendingListeners.remove(0));
                }
            }
            return listeners;
        }
    }

    // at most MAX_LINE remote requests run at once, the rest wait in mTasks
    private void request(TemplateStuff stuff, TaskListener listener) {
        if (runningCount < MAX_LINE) {
            DependenciesRepository.getInstance().getRepository(
                TemplateDataSource.class
            ).getTemplateFromRemote(
                stuff,
                listener
            );
            runningCount++;
        } else {
            // keep the listener first so it drives the request once dequeued
            List<TaskListener> pendingListeners = mRecordMap.get(stuff.unique());
            if (pendingListeners != null && listener != null) {
                pendingListeners.add(0, listener);
            }
            // Example: with five requests running, a sixth distinct template waits here until one
            // of the five is popped.
            mTasks.add(stuff);
        }
    }

    public void notifyTask(List<TaskListener> listeners, String errorCode, String stream, long ttl) {
        // Null means another listener already popped this key, so there is no one left to notify.
        if (listeners == null) {
            return;
        }
        for (TaskListener listener : listeners) {
            listener.onFinish(errorCode, stream, ttl);
        }
    }

    private static String withVersion(@NonNull String name, @NonNull String version) {
        // Example: name "a" and version "1" give "a:4:1".
        return name.concat(":4:").concat(version);
    }
}
