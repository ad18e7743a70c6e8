/*
 * Builds and manages the 13 greenDAO DAO types of one SQLite schema at version 1. The constructor
 * registers one config per DAO class into the inherited map, and newSession hands that shared map
 * to a DaoSession, which builds its own DAOs from copies of it. The static createAllTables and
 * dropAllTables walk the same 13 DAO classes to issue schema statements, and the nested helpers
 * call them from SQLite's create and upgrade callbacks. Each guarded method first reads the static
 * $ipChange field and, if it is set, hands the call to it instead of running its own body.
 */
package com.taobao.message.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * When set, every guarded method of DaoMaster forwards to this object's ipc$dispatch instead
     * of running its body; being static and volatile, one assignment covers all instances and is
     * seen on any thread.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The constructors below and in OpenHelper pass the literal 1 rather than this constant, so a
     * schema bump has to change those calls as well as this value.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * Asks each of the 13 DAO classes to create its table, passing ifNotExists through unchanged
     * so each DAO decides whether to guard its statement; the order matches the registration order
     * in the constructor.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        IpChange ipChange = $ipChange;
        // The local copy reads the volatile field once, so the test and the dispatch use the same
        // object even if the field changes meanwhile.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppRelationPODao.createTable(db, ifNotExists);
            ConversationViewMapPoDao.createTable(db, ifNotExists);
            SmartMessageInfoPODao.createTable(db, ifNotExists);
            AssociationInputConfigPODao.createTable(db, ifNotExists);
            ChatBackgroundPODao.createTable(db, ifNotExists);
            MessageTopicInvertedIndexPODao.createTable(db, ifNotExists);
            IMFileHistoryEntityDao.createTable(db, ifNotExists);
            ExpressionPkgShopEntityDao.createTable(db, ifNotExists);
            ExpressionPkgUnionDaoEntityDao.createTable(db, ifNotExists);
            ExpressionPkgMainEntityDao.createTable(db, ifNotExists);
            ExpressionMainEntityDao.createTable(db, ifNotExists);
            ExpressionShopEntityDao.createTable(db, ifNotExists);
            InputMenuPODao.createTable(db, ifNotExists);
            return;
        }
        // The key is the method name, a dot and its JVM descriptor, here a Database and a boolean
        // (Z) returning void (V); the flag is boxed because the array holds objects, and no
        // receiver is passed since the method is static.
        ipChange.ipc$dispatch("createAllTables.(Lorg/greenrobot/greendao/database/Database;Z)V", new Object[]{db, new Boolean(ifNotExists)});
    }

    /**
     * Mirrors createAllTables: each DAO class drops its table with ifExists passed through, and
     * any rows in those tables are gone afterwards.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppRelationPODao.dropTable(db, ifExists);
            ConversationViewMapPoDao.dropTable(db, ifExists);
            SmartMessageInfoPODao.dropTable(db, ifExists);
            AssociationInputConfigPODao.dropTable(db, ifExists);
            ChatBackgroundPODao.dropTable(db, ifExists);
            MessageTopicInvertedIndexPODao.dropTable(db, ifExists);
            IMFileHistoryEntityDao.dropTable(db, ifExists);
            ExpressionPkgShopEntityDao.dropTable(db, ifExists);
            ExpressionPkgUnionDaoEntityDao.dropTable(db, ifExists);
            ExpressionPkgMainEntityDao.dropTable(db, ifExists);
            ExpressionMainEntityDao.dropTable(db, ifExists);
            ExpressionShopEntityDao.dropTable(db, ifExists);
            InputMenuPODao.dropTable(db, ifExists);
            return;
        }
        ipChange.ipc$dispatch("dropAllTables.(Lorg/greenrobot/greendao/database/Database;Z)V", new Object[]{db, new Boolean(ifExists)});
    }

    /**
     * Opens the named database for writing through a DevOpenHelper, which builds the tables on a
     * new file or drops and rebuilds them on an upgrade, wraps the handle in a DaoMaster and
     * returns a session with the Session identity scope.
     */
    public static DaoSession newDevSession(Context context, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new DaoMaster(new DevOpenHelper(context, name).getWritableDb()).newSession();
        }
        return (DaoSession) ipChange.ipc$dispatch("newDevSession.(Landroid/content/Context;Ljava/lang/String;)Lcom/taobao/message/db/dao/DaoSession;", new Object[]{context, name});
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * The superclass stores the database and schema version; each registerDaoClass call then adds
     * one DaoConfig, keyed by DAO class, to the inherited daoConfigMap, and a class left out here
     * makes DaoSession's constructor fail when it looks up that config.
     */
    public DaoMaster(Database db) {
        super(db, 1);
        registerDaoClass(AppRelationPODao.class);
        registerDaoClass(ConversationViewMapPoDao.class);
        registerDaoClass(SmartMessageInfoPODao.class);
        registerDaoClass(AssociationInputConfigPODao.class);
        registerDaoClass(ChatBackgroundPODao.class);
        registerDaoClass(MessageTopicInvertedIndexPODao.class);
        registerDaoClass(IMFileHistoryEntityDao.class);
        registerDaoClass(ExpressionPkgShopEntityDao.class);
        registerDaoClass(ExpressionPkgUnionDaoEntityDao.class);
        registerDaoClass(ExpressionPkgMainEntityDao.class);
        registerDaoClass(ExpressionMainEntityDao.class);
        registerDaoClass(ExpressionShopEntityDao.class);
        registerDaoClass(InputMenuPODao.class);
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession newSession() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With the Session scope, loading the same key twice within the returned session can
            // yield the same entity object; the config map is shared, and DaoSession copies each
            // entry before changing it.
            return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
        }
        return (DaoSession) ipChange.ipc$dispatch("newSession.()Lcom/taobao/message/db/dao/DaoSession;", new Object[]{this});
    }

    @Override // org.greenrobot.greendao.AbstractDaoMaster
    public DaoSession newSession(IdentityScopeType type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Same as newSession(), but with the scope chosen by the caller, e.g.
            // IdentityScopeType.None for a session that keeps no entity cache.
            return new DaoSession(this.db, type, this.daoConfigMap);
        }
        return (DaoSession) ipChange.ipc$dispatch("newSession.(Lorg/greenrobot/greendao/identityscope/IdentityScopeType;)Lcom/taobao/message/db/dao/DaoSession;", new Object[]{this, type});
    }

    /**
     * Never matches a name: it always throws InstantReloadException naming the requested name, its
     * hash code and this class's path; a null name fails instead with NullPointerException at the
     * first hashCode call, and either exception leaves through rethrow$ unchanged.
     */
    public static Object ipc$super(DaoMaster master, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/db/dao/DaoMaster"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased, so it checks nothing and the original throwable propagates as
        // is, checked or not; the return type only lets callers write throw.
        throw (T) thrown;
    }

    /**
     * Opens the named database at schema version 1 and builds every table when SQLite reports a
     * new file; being abstract, a subclass such as DevOpenHelper decides what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * A field of its own, separate from DaoMaster's, so only OpenHelper's guarded methods
         * consult it.
         */
        public static transient volatile IpChange $ipChange;

        public OpenHelper(Context context, String name) {
            super(context, name, 1);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onCreate(Database db) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Passes false because SQLite calls onCreate only for a database with no schema
                // yet, when none of these tables can exist.
                Log.i("greenDAO", "Creating tables for schema version 1");
                DaoMaster.createAllTables(db, false);
                return;
            }
            ipChange.ipc$dispatch("onCreate.(Lorg/greenrobot/greendao/database/Database;)V", new Object[]{this, db});
        }

        public static Object ipc$super(OpenHelper helper, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/message/db/dao/DaoMaster$OpenHelper"));
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        /**
         * DevOpenHelper has its own field, so onUpgrade forwards only when this one is set, while
         * the inherited onCreate follows OpenHelper's field.
         */
        public static transient volatile IpChange $ipChange;

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override // org.greenrobot.greendao.database.DatabaseOpenHelper
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                // Drops with ifExists true so tables absent from the old file do not stop the
                // upgrade, then rebuilds through onCreate; every stored row is lost, whatever the
                // two version numbers are.
                Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
                DaoMaster.dropAllTables(db, true);
                onCreate(db);
                return;
            }
            ipChange.ipc$dispatch("onUpgrade.(Lorg/greenrobot/greendao/database/Database;II)V", new Object[]{this, db, new Integer(oldVersion), new Integer(newVersion)});
        }

        public static Object ipc$super(DevOpenHelper helper, String name, Object... args) {
            try {
                name.hashCode();
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "com/taobao/message/db/dao/DaoMaster$DevOpenHelper"));
            } catch (Throwable undeclared) {
                throw rethrow$(undeclared);
            }
        }

        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
