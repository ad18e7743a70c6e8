/*
 * Builds a greenDAO session that holds a single DAO, the one for FolderModel. The constructor
 * copies that DAO's config out of the map it is given, sets up the config's identity scope, and
 * creates the DAO bound to this session. It then registers the DAO under FolderModel.class, so the
 * base session's generic entity methods route to it. Every public method first checks the static
 * $ipChange hook; when it is set, the call is forwarded to it with a method-signature string and
 * its result is returned instead of running the body.
 */
package com.taobao.message.tree.db.orm;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

  public static transient volatile IpChange $ipChange;

  private final DaoConfig folderModelDaoConfig;

  private final FolderModelDao folderModelDao;

  public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
      daoConfigMap) {
    super(db);

    // Cloning keeps the identity scope set up next on this session's own copy rather than on the
    // map entry. If the map has no entry for FolderModelDao.class, get returns null and clone
    // throws a NullPointerException.
    folderModelDaoConfig = daoConfigMap.get(FolderModelDao.class).clone();
    // The type decides how entities loaded through this session are cached by key; clear() later
    // empties this same scope.
    folderModelDaoConfig.initIdentityScope(type);

    folderModelDao = new FolderModelDao(folderModelDaoConfig, this);

    // Registration is what lets entity-typed calls on the session, such as insert(folderModel),
    // find this DAO.
    registerDao(FolderModel.class, folderModelDao);
  }

  public void clear() {
    IpChange change = $ipChange;
    if (change != null) {
      change.ipc$dispatch("clear.()V", new Object[]{this});
      return;
    }
    // This empties only the in-memory cache of FolderModel objects; rows in the table are
    // untouched, and later loads read them again from the database.
    folderModelDaoConfig.clearIdentityScope();
  }

  public FolderModelDao getFolderModelDao() {
    IpChange change = $ipChange;
    if (change != null) {
      return (FolderModelDao) change.ipc$dispatch(
          "getFolderModelDao.()Lcom/taobao/message/tree/db/orm/FolderModelDao;",
          new Object[]{this});
    }
    return folderModelDao;
  }

  // Instant Run super-call hook; no super methods are dispatchable here.
  public static Object ipc$super(DaoSession session, String name, Object... args) {
    try {
      // Whatever name is passed, the call ends in an InstantReloadException that reports the name
      // and its hash; the catch passes it on unchanged through rethrow$.
      name.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()), "com/taobao/message/tree/db/orm/DaoSession"));
    } catch (Throwable undeclared$) {
      throw rethrow$(undeclared$);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
