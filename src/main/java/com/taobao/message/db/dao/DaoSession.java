/*
 * Holds one set of the 13 entity DAOs bound to a single database and identity-scope mode. The
 * constructor takes the shared DaoConfig map built by DaoMaster, copies each entry, gives each
 * copy the requested identity scope, builds a DAO on it with this session as owner, and registers
 * the DAO under its entity class so the inherited generic entity methods can find it. Getters hand
 * out these fixed DAO instances, and clear() empties the scope of every copy without touching
 * stored rows. Each guarded method forwards to $ipChange when one is set.
 */
package com.taobao.message.db.dao;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.model.AppRelationPO;
import com.taobao.message.db.model.AssociationInputConfigPO;
import com.taobao.message.db.model.ChatBackgroundPO;
import com.taobao.message.db.model.ConversationViewMapPo;
import com.taobao.message.db.model.IMFileHistoryEntity;
import com.taobao.message.db.model.InputMenuPO;
import com.taobao.message.db.model.MessageTopicInvertedIndexPO;
import com.taobao.message.db.model.SmartMessageInfoPO;
import com.taobao.message.db.model.expression.ExpressionMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgMainEntity;
import com.taobao.message.db.model.expression.ExpressionPkgShopEntity;
import com.taobao.message.db.model.expression.ExpressionPkgUnionDaoEntity;
import com.taobao.message.db.model.expression.ExpressionShopEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    /**
     * When set, each guarded method of DaoSession forwards to this object's ipc$dispatch with the
     * session as first argument; the constructor is not guarded.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * One DAO and one session-owned DaoConfig copy per entity type; each DAO is built on the
     * config beside it, so its identity scope is the one clear() empties.
     */
    private final AppRelationPODao appRelationPODao;
    private final DaoConfig appRelationPODaoConfig;
    private final AssociationInputConfigPODao associationInputConfigPODao;
    private final DaoConfig associationInputConfigPODaoConfig;
    private final ChatBackgroundPODao chatBackgroundPODao;
    private final DaoConfig chatBackgroundPODaoConfig;
    private final ConversationViewMapPoDao conversationViewMapPoDao;
    private final DaoConfig conversationViewMapPoDaoConfig;
    private final ExpressionMainEntityDao expressionMainEntityDao;
    private final DaoConfig expressionMainEntityDaoConfig;
    private final ExpressionPkgMainEntityDao expressionPkgMainEntityDao;
    private final DaoConfig expressionPkgMainEntityDaoConfig;
    private final ExpressionPkgShopEntityDao expressionPkgShopEntityDao;
    private final DaoConfig expressionPkgShopEntityDaoConfig;
    private final ExpressionPkgUnionDaoEntityDao expressionPkgUnionDaoEntityDao;
    private final DaoConfig expressionPkgUnionDaoEntityDaoConfig;
    private final ExpressionShopEntityDao expressionShopEntityDao;
    private final DaoConfig expressionShopEntityDaoConfig;
    private final IMFileHistoryEntityDao iMFileHistoryEntityDao;
    private final DaoConfig iMFileHistoryEntityDaoConfig;
    private final InputMenuPODao inputMenuPODao;
    private final DaoConfig inputMenuPODaoConfig;
    private final MessageTopicInvertedIndexPODao messageTopicInvertedIndexPODao;
    private final DaoConfig messageTopicInvertedIndexPODaoConfig;
    private final SmartMessageInfoPODao smartMessageInfoPODao;
    private final DaoConfig smartMessageInfoPODaoConfig;

    /**
     * Requires daoConfigMap to hold an entry for each of the 13 DAO classes, as DaoMaster's
     * constructor builds it; a missing entry makes get return null and the clone call throw
     * NullPointerException before anything is registered. The one type applies to all 13 DAOs
     * alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's map untouched, so initIdentityScope on the next line sets a
        // scope for this session only; without the copy, sessions from the same DaoMaster would
        // act on the same config objects.
        this.appRelationPODaoConfig = daoConfigMap.get(AppRelationPODao.class).clone();
        this.appRelationPODaoConfig.initIdentityScope(type);
        // The same clone-then-scope pair repeats for each DAO class in the order DaoMaster
        // registered them; no pair reads another, so their order among themselves carries no
        // meaning.
        this.conversationViewMapPoDaoConfig = daoConfigMap.get(ConversationViewMapPoDao.class).clone();
        this.conversationViewMapPoDaoConfig.initIdentityScope(type);
        this.smartMessageInfoPODaoConfig = daoConfigMap.get(SmartMessageInfoPODao.class).clone();
        this.smartMessageInfoPODaoConfig.initIdentityScope(type);
        this.associationInputConfigPODaoConfig = daoConfigMap.get(AssociationInputConfigPODao.class).clone();
        this.associationInputConfigPODaoConfig.initIdentityScope(type);
        this.chatBackgroundPODaoConfig = daoConfigMap.get(ChatBackgroundPODao.class).clone();
        this.chatBackgroundPODaoConfig.initIdentityScope(type);
        this.messageTopicInvertedIndexPODaoConfig = daoConfigMap.get(MessageTopicInvertedIndexPODao.class).clone();
        this.messageTopicInvertedIndexPODaoConfig.initIdentityScope(type);
        this.iMFileHistoryEntityDaoConfig = daoConfigMap.get(IMFileHistoryEntityDao.class).clone();
        this.iMFileHistoryEntityDaoConfig.initIdentityScope(type);
        this.expressionPkgShopEntityDaoConfig = daoConfigMap.get(ExpressionPkgShopEntityDao.class).clone();
        this.expressionPkgShopEntityDaoConfig.initIdentityScope(type);
        this.expressionPkgUnionDaoEntityDaoConfig = daoConfigMap.get(ExpressionPkgUnionDaoEntityDao.class).clone();
        this.expressionPkgUnionDaoEntityDaoConfig.initIdentityScope(type);
        this.expressionPkgMainEntityDaoConfig = daoConfigMap.get(ExpressionPkgMainEntityDao.class).clone();
        this.expressionPkgMainEntityDaoConfig.initIdentityScope(type);
        this.expressionMainEntityDaoConfig = daoConfigMap.get(ExpressionMainEntityDao.class).clone();
        this.expressionMainEntityDaoConfig.initIdentityScope(type);
        this.expressionShopEntityDaoConfig = daoConfigMap.get(ExpressionShopEntityDao.class).clone();
        this.expressionShopEntityDaoConfig.initIdentityScope(type);
        this.inputMenuPODaoConfig = daoConfigMap.get(InputMenuPODao.class).clone();
        this.inputMenuPODaoConfig.initIdentityScope(type);
        // The DAOs are built only after their configs are scoped, since each DAO takes its
        // identity scope from the config passed here; this session is passed as owner.
        this.appRelationPODao = new AppRelationPODao(this.appRelationPODaoConfig, this);
        this.conversationViewMapPoDao = new ConversationViewMapPoDao(this.conversationViewMapPoDaoConfig, this);
        this.smartMessageInfoPODao = new SmartMessageInfoPODao(this.smartMessageInfoPODaoConfig, this);
        this.associationInputConfigPODao = new AssociationInputConfigPODao(this.associationInputConfigPODaoConfig, this);
        this.chatBackgroundPODao = new ChatBackgroundPODao(this.chatBackgroundPODaoConfig, this);
        this.messageTopicInvertedIndexPODao = new MessageTopicInvertedIndexPODao(this.messageTopicInvertedIndexPODaoConfig, this);
        this.iMFileHistoryEntityDao = new IMFileHistoryEntityDao(this.iMFileHistoryEntityDaoConfig, this);
        this.expressionPkgShopEntityDao = new ExpressionPkgShopEntityDao(this.expressionPkgShopEntityDaoConfig, this);
        this.expressionPkgUnionDaoEntityDao = new ExpressionPkgUnionDaoEntityDao(this.expressionPkgUnionDaoEntityDaoConfig, this);
        this.expressionPkgMainEntityDao = new ExpressionPkgMainEntityDao(this.expressionPkgMainEntityDaoConfig, this);
        this.expressionMainEntityDao = new ExpressionMainEntityDao(this.expressionMainEntityDaoConfig, this);
        this.expressionShopEntityDao = new ExpressionShopEntityDao(this.expressionShopEntityDaoConfig, this);
        this.inputMenuPODao = new InputMenuPODao(this.inputMenuPODaoConfig, this);
        // Registration maps each entity class to its DAO, which is how inherited generic calls
        // such as insert(entity) or load(Class, key) pick the right DAO; an entity class left
        // unregistered makes those calls fail for that type.
        registerDao(AppRelationPO.class, this.appRelationPODao);
        registerDao(ConversationViewMapPo.class, this.conversationViewMapPoDao);
        registerDao(SmartMessageInfoPO.class, this.smartMessageInfoPODao);
        registerDao(AssociationInputConfigPO.class, this.associationInputConfigPODao);
        registerDao(ChatBackgroundPO.class, this.chatBackgroundPODao);
        registerDao(MessageTopicInvertedIndexPO.class, this.messageTopicInvertedIndexPODao);
        registerDao(IMFileHistoryEntity.class, this.iMFileHistoryEntityDao);
        registerDao(ExpressionPkgShopEntity.class, this.expressionPkgShopEntityDao);
        registerDao(ExpressionPkgUnionDaoEntity.class, this.expressionPkgUnionDaoEntityDao);
        registerDao(ExpressionPkgMainEntity.class, this.expressionPkgMainEntityDao);
        registerDao(ExpressionMainEntity.class, this.expressionMainEntityDao);
        registerDao(ExpressionShopEntity.class, this.expressionShopEntityDao);
        registerDao(InputMenuPO.class, this.inputMenuPODao);
    }

    /**
     * Empties the identity scope of each of the 13 configs, so entities loaded earlier are no
     * longer handed back from cache and later loads read the database again; stored rows are
     * untouched, and under IdentityScopeType.None there is no scope to empty.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        // The local copy reads the volatile field once, so the test and the dispatch agree on one
        // object.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.appRelationPODaoConfig.clearIdentityScope();
            this.conversationViewMapPoDaoConfig.clearIdentityScope();
            this.smartMessageInfoPODaoConfig.clearIdentityScope();
            this.associationInputConfigPODaoConfig.clearIdentityScope();
            this.chatBackgroundPODaoConfig.clearIdentityScope();
            this.messageTopicInvertedIndexPODaoConfig.clearIdentityScope();
            this.iMFileHistoryEntityDaoConfig.clearIdentityScope();
            this.expressionPkgShopEntityDaoConfig.clearIdentityScope();
            this.expressionPkgUnionDaoEntityDaoConfig.clearIdentityScope();
            this.expressionPkgMainEntityDaoConfig.clearIdentityScope();
            this.expressionMainEntityDaoConfig.clearIdentityScope();
            this.expressionShopEntityDaoConfig.clearIdentityScope();
            this.inputMenuPODaoConfig.clearIdentityScope();
            return;
        }
        // The key is the method name and its JVM descriptor, here no parameters and a void (V)
        // result; the session itself is the only argument.
        ipChange.ipc$dispatch("clear.()V", new Object[]{this});
    }

    /**
     * Returns the DAO fixed at construction, the same object on each call, which shares this
     * session's identity scope for its entity type.
     */
    public AppRelationPODao getAppRelationPODao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.appRelationPODao;
        }
        // Casts whatever the installed object returns; a value of another type fails here with
        // ClassCastException.
        return (AppRelationPODao) ipChange.ipc$dispatch("getAppRelationPODao.()Lcom/taobao/message/db/dao/AppRelationPODao;", new Object[]{this});
    }

    /**
     * Two calls on one session give the same DAO, while two sessions give distinct DAOs with
     * separate caches.
     */
    public ConversationViewMapPoDao getConversationViewMapPoDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.conversationViewMapPoDao;
        }
        return (ConversationViewMapPoDao) ipChange.ipc$dispatch("getConversationViewMapPoDao.()Lcom/taobao/message/db/dao/ConversationViewMapPoDao;", new Object[]{this});
    }

    /**
     * The returned DAO was built on smartMessageInfoPODaoConfig, so clear() also drops this DAO's
     * cached entities.
     */
    public SmartMessageInfoPODao getSmartMessageInfoPODao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.smartMessageInfoPODao;
        }
        return (SmartMessageInfoPODao) ipChange.ipc$dispatch("getSmartMessageInfoPODao.()Lcom/taobao/message/db/dao/SmartMessageInfoPODao;", new Object[]{this});
    }

    public AssociationInputConfigPODao getAssociationInputConfigPODao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.associationInputConfigPODao;
        }
        return (AssociationInputConfigPODao) ipChange.ipc$dispatch("getAssociationInputConfigPODao.()Lcom/taobao/message/db/dao/AssociationInputConfigPODao;", new Object[]{this});
    }

    /**
     * The DAO runs against the database its config was registered with in DaoMaster.
     */
    public ChatBackgroundPODao getChatBackgroundPODao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.chatBackgroundPODao;
        }
        return (ChatBackgroundPODao) ipChange.ipc$dispatch("getChatBackgroundPODao.()Lcom/taobao/message/db/dao/ChatBackgroundPODao;", new Object[]{this});
    }

    /**
     * A caller that keeps this DAO past clear() keeps a working DAO; only its cache is emptied.
     */
    public MessageTopicInvertedIndexPODao getMessageTopicInvertedIndexPODao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.messageTopicInvertedIndexPODao;
        }
        return (MessageTopicInvertedIndexPODao) ipChange.ipc$dispatch("getMessageTopicInvertedIndexPODao.()Lcom/taobao/message/db/dao/MessageTopicInvertedIndexPODao;", new Object[]{this});
    }

    /**
     * IMFileHistoryEntity objects reach this same DAO through the inherited generic methods, since
     * the constructor registered it under that class.
     */
    public IMFileHistoryEntityDao getIMFileHistoryEntityDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.iMFileHistoryEntityDao;
        }
        return (IMFileHistoryEntityDao) ipChange.ipc$dispatch("getIMFileHistoryEntityDao.()Lcom/taobao/message/db/dao/IMFileHistoryEntityDao;", new Object[]{this});
    }

    /**
     * Forwarding passes only the session; the descriptor ends in this DAO's class, which is the
     * type the result is cast to.
     */
    public ExpressionPkgShopEntityDao getExpressionPkgShopEntityDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionPkgShopEntityDao;
        }
        return (ExpressionPkgShopEntityDao) ipChange.ipc$dispatch("getExpressionPkgShopEntityDao.()Lcom/taobao/message/db/dao/ExpressionPkgShopEntityDao;", new Object[]{this});
    }

    /**
     * Whether this DAO caches entities depends on the type given to the constructor, not on
     * anything in the getter.
     */
    public ExpressionPkgUnionDaoEntityDao getExpressionPkgUnionDaoEntityDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionPkgUnionDaoEntityDao;
        }
        return (ExpressionPkgUnionDaoEntityDao) ipChange.ipc$dispatch("getExpressionPkgUnionDaoEntityDao.()Lcom/taobao/message/db/dao/ExpressionPkgUnionDaoEntityDao;", new Object[]{this});
    }

    /**
     * Returns the session field directly, with no lazy creation, locking or copying.
     */
    public ExpressionPkgMainEntityDao getExpressionPkgMainEntityDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionPkgMainEntityDao;
        }
        return (ExpressionPkgMainEntityDao) ipChange.ipc$dispatch("getExpressionPkgMainEntityDao.()Lcom/taobao/message/db/dao/ExpressionPkgMainEntityDao;", new Object[]{this});
    }

    /**
     * When an IpChange is installed, the session's own field is bypassed and the dispatched result
     * is returned instead.
     */
    public ExpressionMainEntityDao getExpressionMainEntityDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionMainEntityDao;
        }
        return (ExpressionMainEntityDao) ipChange.ipc$dispatch("getExpressionMainEntityDao.()Lcom/taobao/message/db/dao/ExpressionMainEntityDao;", new Object[]{this});
    }

    /**
     * The DAO was built on a config copy, so it reads the schema details registered by DaoMaster
     * but owns its cache.
     */
    public ExpressionShopEntityDao getExpressionShopEntityDao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.expressionShopEntityDao;
        }
        return (ExpressionShopEntityDao) ipChange.ipc$dispatch("getExpressionShopEntityDao.()Lcom/taobao/message/db/dao/ExpressionShopEntityDao;", new Object[]{this});
    }

    /**
     * Last of the 13 getters, matching the last entry cloned, built and registered in the
     * constructor.
     */
    public InputMenuPODao getInputMenuPODao() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.inputMenuPODao;
        }
        return (InputMenuPODao) ipChange.ipc$dispatch("getInputMenuPODao.()Lcom/taobao/message/db/dao/InputMenuPODao;", new Object[]{this});
    }

    /**
     * Never matches a name: it always throws InstantReloadException whose message holds the name,
     * its hash code and this class's path; a null name fails with NullPointerException instead,
     * and both leave unchanged through rethrow$.
     */
    public static Object ipc$super(DaoSession session, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/message/db/dao/DaoSession"));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    // Rethrows any throwable unchecked.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The erased cast checks nothing, so the caught throwable propagates as it was, checked or
        // not, without a throws clause on the caller.
        throw (T) thrown;
    }
}
