/*
 * One unit of work on the event database. It owns a private copy of the event DAO config with an
 * identity scope of the requested type, and the EventModelDao built on that copy.
 */
package com.taobao.message.eventengine.db.orm;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session of the event database: holds the event DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventModelDaoConfig;

    private final EventModelDao eventModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so the identity scope set up next belongs to this session alone,
        // since the master's map is shared by every session. If EventModelDao was not registered,
        // get returns null and this line throws NullPointerException.
        eventModelDaoConfig = daoConfigMap.get(EventModelDao.class).clone();
        eventModelDaoConfig.initIdentityScope(type);
        eventModelDao = new EventModelDao(eventModelDaoConfig, this);
        registerDao(EventModel.class, eventModelDao);
    }

    public void clear() {
        // Empties this session's cache of loaded entities, so later loads read the database again.
        eventModelDaoConfig.clearIdentityScope();
    }

    public EventModelDao getEventModelDao() {
        return eventModelDao;
    }
}
