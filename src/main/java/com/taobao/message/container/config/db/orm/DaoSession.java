/*
 * Holds the greenDAO session for the single ResourceModelPO table. The constructor takes the
 * shared per-DAO config map and clones the ResourceModelPODao config. It gives the clone an
 * identity scope of the requested type, then builds and registers the DAO so the base session can
 * route entity operations to it. clear empties that identity scope, and getResourceModelPODao
 * hands out the DAO. Both go to the static $ipChange hook first when it is set.
 */
package com.taobao.message.container.config.db.orm;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    public static transient volatile IpChange $ipChange;
    /**
     * Per-session copy of the DAO config; it owns the identity scope that clear empties.
     */
    private final DaoConfig resourceModelPODaoConfig;

    private final ResourceModelPODao resourceModelPODao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for ResourceModelPODao, or this throws a
        // NullPointerException; cloning keeps the identity scope set up below private to this
        // session instead of shared through the map.
        resourceModelPODaoConfig = daoConfigMap.get(ResourceModelPODao.class).clone();
        resourceModelPODaoConfig.initIdentityScope(type);

        resourceModelPODao = new ResourceModelPODao(resourceModelPODaoConfig, this);

        // Registering maps the entity class to this DAO, so the base session's generic insert,
        // load and delete calls for ResourceModelPO reach it.
        registerDao(ResourceModelPO.class, resourceModelPODao);
    }
    
    public void clear() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("clear.()V",
                    new Object[]{this});
        } else {
            // Drops cached entities only; rows in the database are untouched, so later loads read
            // from the table again.
            resourceModelPODaoConfig.clearIdentityScope();
        }
    }

    public ResourceModelPODao getResourceModelPODao() {
        IpChange change = $ipChange;
        return change != null ? (com.taobao.message.container.config.db.orm.ResourceModelPODao) change.ipc$dispatch("getResourceModelPODao.()Lcom/taobao/message/container/config/db/orm/ResourceModelPODao;", new Object[]{this}) : resourceModelPODao;
    }

    /**
     * Fallback used by the hook to call superclass methods; it resolves no method name, so every
     * call ends in an InstantReloadException, rethrown unchecked through rethrow$.
     */
    public static Object ipc$super(DaoSession session, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, methodName.hashCode(), "com/taobao/message/container/config/db/orm/DaoSession"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable leave a method that declares none; the
        // declared RuntimeException return value is never produced.
        throw (T) thrown;
    }

}
