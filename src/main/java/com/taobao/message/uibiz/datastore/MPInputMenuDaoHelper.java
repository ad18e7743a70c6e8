/*
 * Reads and writes per-target input menus in a local greenDAO table, scoped by the bizType given
 * at construction and kept in the database that DatabaseManager returns for identifier. Each
 * public query, insert, update and delete method gets a fresh DaoSession, logs and gives up when
 * it is null, and otherwise builds a query on the InputMenuPO table. Reads pass rows through
 * convertPoToDo and writes pass menus through convertDoToPo. Those converters copy the scalar
 * fields across and carry the menu items as JSON array text via parseMenuJson and buildMenuJson.
 * Every method except the constructor first checks $ipChange and, when it is set, forwards the
 * call there and skips its own body.
 */
package com.taobao.message.uibiz.datastore;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.db.DatabaseManager;
import com.taobao.message.db.dao.DaoSession;
import com.taobao.message.db.dao.InputMenuPODao;
import com.taobao.message.db.model.InputMenuPO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description : 输入框自定义文案本地持久化接口类.
 */
public class MPInputMenuDaoHelper {
    /**
     * When set, it receives each call of the methods below, with a method descriptor string and an
     * argument array, and its return value replaces the method's own result.
     */
    public static transient volatile IpChange $ipChange;
    private String TAG = "mpdev@inputmenu";
    /**
     * Key passed to DatabaseManager to pick which database the session comes from.
     */
    private String identifier;
    /**
     * Matched against the BizType column in single lookups and deletes, and written into every
     * stored row and every returned menu.
     */
    private String bizType;

    public MPInputMenuDaoHelper(String identifier, String bizType) {
        this.identifier = identifier;
        this.bizType = bizType;
    }

    /**
     * Returns up to limit menus across all targets, newest LastUpdateTime first; for example, with
     * five stored rows and limit 3 it converts the three most recently updated ones. Returns null
     * when no session is available.
     */
    public List<MPInputMenu> queryMenus(int limit) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, new Integer(limit)};
            return (List)ipChange.ipc$dispatch("queryMenus.(I)Ljava/util/List;", objects);
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryMenus: daoSession is null");
            return null;
        } else {
            //不跟targetId联查，查出来的结果可能包含历史回话
            QueryBuilder queryBuilder = daoSession.getInputMenuPODao().queryBuilder();
            // Ordering before the limit makes the cut keep the newest rows rather than an
            // arbitrary subset.
            queryBuilder.orderDesc(InputMenuPODao.Properties.LastUpdateTime)
                    .limit(limit);
            List<InputMenuPO> inputMenuPOs = queryBuilder.list();
            if (inputMenuPOs == null) {
                return null;
            } else {
                List<MPInputMenu> inputMenus = new ArrayList<>(inputMenuPOs.size());
                for (InputMenuPO inputMenuPO : inputMenuPOs) {
                    MPInputMenu inputMenu = convertPoToDo(inputMenuPO);
                    inputMenus.add(inputMenu);
                }
                return inputMenus;
            }
        }
    }

    /**
     * Looks up the single row for targetId within this bizType; returns null for an empty
     * targetId, a missing session or no match.
     */
    public MPInputMenu queryMenu(String targetId) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, targetId};
            return (MPInputMenu)ipChange.ipc$dispatch("queryMenu.(Ljava/lang/String;)Lcom/taobao/message/uibiz/chat/selfhelpmenu/model/MPInputMenu;", objects);
        }
        if (TextUtils.isEmpty(targetId)) {
            MessageLog.e(TAG, "queryMenu: targetId is null");
            return null;
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "queryMenu: daoSession is null");
            return null;
        } else {
            QueryBuilder queryBuilder = daoSession.getInputMenuPODao().queryBuilder();
            queryBuilder.where(InputMenuPODao.Properties.TargetId.eq(targetId)).where(InputMenuPODao.Properties.BizType.eq(bizType));
            // greenDAO's unique() returns null when nothing matches and throws if more than one
            // row matches, so targetId plus bizType is expected to identify one row.
            InputMenuPO inputMenuPO = (InputMenuPO) queryBuilder.unique();
            if (inputMenuPO == null) {
                return null;
            } else {
                return convertPoToDo(inputMenuPO);
            }
        }
    }

    /**
     * Writes the menu through insertOrReplace, so a row that already has the same entity key is
     * replaced instead of making the insert fail; a null menu or missing session is only logged.
     */
    public void insertMenu(MPInputMenu inputMenu) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, inputMenu};
            ipChange.ipc$dispatch("insertMenu.(Lcom/taobao/message/uibiz/chat/selfhelpmenu/model/MPInputMenu;)V", objects);
            return;
        }
        if (inputMenu == null) {
            MessageLog.e(TAG, "insertMenu: menu is null");
            return;
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "insertMenu: daoSession is null");
            return;
        } else {
            InputMenuPODao inputMenuPODao = daoSession.getInputMenuPODao();
            QueryBuilder queryBuilder = inputMenuPODao.queryBuilder();
            queryBuilder.where(InputMenuPODao.Properties.TargetId.eq(inputMenu.getQueryKey())).where(InputMenuPODao.Properties.BizType.eq(bizType));
            inputMenuPODao.insertOrReplace(convertDoToPo(inputMenu));
        }
    }

    /**
     * Unlike insertMenu, update only changes a row already stored under the converted object's
     * entity key and never creates one.
     */
    public void updateMenu(MPInputMenu inputMenu) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, inputMenu};
            ipChange.ipc$dispatch("updateMenu.(Lcom/taobao/message/uibiz/chat/selfhelpmenu/model/MPInputMenu;)V", objects);
            return;
        }
        if (inputMenu == null) {
            MessageLog.e(TAG, "updateMenu: menu is null");
            return;
        }
        DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
        if (daoSession == null) {
            MessageLog.e(TAG, "updateMenu: daoSession is null");
            return;
        } else {
            InputMenuPODao inputMenuPODao = daoSession.getInputMenuPODao();
            QueryBuilder queryBuilder = inputMenuPODao.queryBuilder();
            queryBuilder.where(InputMenuPODao.Properties.TargetId.eq(inputMenu.getQueryKey())).where(InputMenuPODao.Properties.BizType.eq(bizType));
            inputMenuPODao.update(convertDoToPo(inputMenu));
        }
    }

    /**
     * Removes the rows for targetId under this bizType; an empty targetId is only logged.
     */
    public void deleteMenu(String targetId) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, targetId};
            ipChange.ipc$dispatch("deleteMenu.(Ljava/lang/String;)V", objects);
            return;
        }
        if (!TextUtils.isEmpty(targetId)) {
            DaoSession daoSession = DatabaseManager.Companion.getInstance(identifier).getSession();
            if (daoSession == null) {
                MessageLog.e(TAG, "deleteMenu: daoSession is null");
                return;
            } else {
                QueryBuilder queryBuilder = daoSession.getInputMenuPODao().queryBuilder();
                queryBuilder.where(InputMenuPODao.Properties.TargetId.eq(targetId)).where(InputMenuPODao.Properties.BizType.eq(bizType));
                // Deletes directly in the database without detaching matching entities from the
                // session's identity scope, so instances already loaded there stay cached.
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            }
        } else {
            MessageLog.e(TAG, "deleteMenu: targetId is null");
        }
    }

    /**
     * Builds a fresh MPInputMenu from a row; identifierType is filled from this helper's bizType,
     * and the menu items are rebuilt from the stored JSON.
     */
    private MPInputMenu convertPoToDo(InputMenuPO inputMenuPO) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, inputMenuPO};
            return (MPInputMenu)ipChange.ipc$dispatch("convertPoToDo.(Lcom/taobao/message/db/model/InputMenuPO;)Lcom/taobao/message/uibiz/chat/selfhelpmenu/model/MPInputMenu;", objects);
        }
        MPInputMenu inputMenu = new MPInputMenu();
        inputMenu.setLabel(inputMenuPO.getLabel());
        inputMenu.setQueryKey(inputMenuPO.getQueryKey());
        inputMenu.setIdentifierType(this.bizType);
        inputMenu.setLastUpdateTime(inputMenuPO.getLastUpdateTime());
        inputMenu.setRequestInterval(inputMenuPO.getRequestInterval());
        inputMenu.setMenuItemList(parseMenuJson(inputMenuPO.getMenuJson()));
        MessageLog.e(TAG, "inputMenu from DB found by :" + inputMenuPO.getQueryKey());
        return inputMenu;
    }

    /**
     * Inverse of convertPoToDo: bizType comes from the helper rather than the menu, and the item
     * list is stored as JSON text in menuJson.
     */
    private InputMenuPO convertDoToPo(MPInputMenu inputMenu) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, inputMenu};
            return (InputMenuPO)ipChange.ipc$dispatch("convertDoToPo.(Lcom/taobao/message/uibiz/chat/selfhelpmenu/model/MPInputMenu;)Lcom/taobao/message/db/model/InputMenuPO;", objects);
        }
        InputMenuPO inputMenuPO = new InputMenuPO();
        inputMenuPO.setLabel(inputMenu.getLabel());
        inputMenuPO.setQueryKey(inputMenu.getQueryKey());
        inputMenuPO.setBizType(this.bizType);
        inputMenuPO.setLastUpdateTime(inputMenu.getLastUpdateTime());
        inputMenuPO.setRequestInterval(inputMenu.getRequestInterval());
        inputMenuPO.setMenuJson(buildMenuJson(inputMenu));
        MessageLog.e(TAG, "inputMenu inserto DB  by :" + inputMenu.getQueryKey());
        return inputMenuPO;
    }

    private List<MPInputMenuItem> parseMenuJson(String menuJson) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, menuJson};
            return (List)ipChange.ipc$dispatch("parseMenuJson.(Ljava/lang/String;)Ljava/util/List;", objects);
        }
        // fastjson maps each array element onto an MPInputMenuItem by property name.
        return JSON.parseArray(menuJson, MPInputMenuItem.class);
    }

    private String buildMenuJson(MPInputMenu inputMenu) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) {
            Object[] objects = new Object[]{this, inputMenu};
            return (String)ipChange.ipc$dispatch("buildMenuJson.(Lcom/taobao/message/uibiz/chat/selfhelpmenu/model/MPInputMenu;)Ljava/lang/String;", objects);
        }
        // Serialises the item list, parses it back into a generic JSON array and serialises that
        // again, so the stored text is the array form that parseMenuJson reads.
        return JSON.parseArray(JSON.toJSONString(inputMenu.getMenuItemList())).toJSONString();
    }
}
