/*
 * Keeps one lazily created DAO per MediaDAOType in a process-wide singleton; getDAO is
 * synchronized, so concurrent first calls make only one.
 */
package com.taobao.message.uikit.media.query.dao;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands out one DAO of each MediaDAOType, made on first use with the application context.
 */
public class MediaDAOManager {

    private static final MediaDAOManager INSTANCE = new MediaDAOManager();

    private final Map<MediaDAOType, AbstractCommonTemplateDAO<?>> daoMap =
            new EnumMap<MediaDAOType, AbstractCommonTemplateDAO<?>>(MediaDAOType.class);

    public static MediaDAOManager getInstance() {
        return INSTANCE;
    }

    public synchronized AbstractCommonTemplateDAO<?> getDAO(Context context, MediaDAOType type) {
        AbstractCommonTemplateDAO<?> dao = daoMap.get(type);
        if (dao == null) {
            // Built with the application context when there is one, so the cached DAO does not
            // hold the first caller's context; contexts passed on later calls are ignored.
            Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            switch (type) {
                case MEDIA_ALL:
                    dao = new ImageDAO(appContext);
                    break;
                case VIDEO:
                    dao = new VideoDAO(appContext);
                    break;
                case IMAGEBUCKET:
                    dao = new ImageBucketDAO(appContext);
                    break;
                case VIDEOBUCKET:
                    dao = new VideoBucketDAO(appContext);
                    break;
                default:
                    // A type without a case returns null and caches nothing.
                    return null;
            }
            daoMap.put(type, dao);
        }
        return dao;
    }
}
