/*
 * Wraps greenDAO access to stored EventModel rows for one account identifier. Each operation gets
 * the DaoSession through DatabaseManager.getInstance(identifier) and gives up with false or null
 * when no session exists. It then inserts, replaces, updates, queries or deletes through
 * EventModelDao. update, query and remove pick rows by event id, and queries return newest first
 * by create time. Most database exceptions are caught and printed, then turned into false or an
 * empty list instead of being thrown on.
 */
package com.taobao.message.eventengine.db;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.eventengine.db.orm.EventModel;
import com.taobao.message.eventengine.db.orm.EventModelDao;
import com.taobao.message.kit.util.MessageLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class EventDaoWrapperImpl implements IEventDaoWrapper {
    public static transient volatile IpChange $ipChange;
    private String mIdentifier;
    private String TAG = "FolderDaoWrapper";

    public EventDaoWrapperImpl(String identifier) {
        this.mIdentifier = identifier;
    }

    @Override // com.taobao.message.eventengine.db.IEventDaoWrapper
    public boolean add(EventModel eventModel) {
        IpChange ipChange = $ipChange;
        boolean inserted = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            StringBuffer stringBuffer = new StringBuffer();
            if (eventModel == null) {
                return false;
            }
            // An empty event id or event name rejects the model. The buffer only records that a
            // check failed; its text is never logged or returned.
            if (TextUtils.isEmpty(eventModel.getEventId())) {
                stringBuffer.append("eventId is null;");
            }
            if (TextUtils.isEmpty(eventModel.getEventName())) {
                stringBuffer.append("eventId is null;");
            }
            if (stringBuffer.length() > 0) {
                return false;
            }
            // Each call looks the manager up again in the shared cache, so getSession may reopen
            // the database if its handle is null.
            if (DatabaseManager.getInstance(this.mIdentifier).getSession() == null) {
                return false;
            }
            try {
                // insert returns the new row id, and only a result other than -1 counts as
                // success.
                if (DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().insert(eventModel) != -1) {
                    inserted = true;
                }
                return inserted;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("add.(Lcom/taobao/message/eventengine/db/orm/EventModel;)Z", new Object[]{this, eventModel})).booleanValue();
        }
    }

    @Override // com.taobao.message.eventengine.db.IEventDaoWrapper
    public boolean addBatch(List<EventModel> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list == null) {
                return false;
            }
            if (DatabaseManager.getInstance(this.mIdentifier).getSession() == null) {
                return false;
            }
            try {
                // insertInTx writes the whole list in one transaction, so a failure on any element
                // rolls back the batch and returns false.
                DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().insertInTx(list);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("addBatch.(Ljava/util/List;)Z", new Object[]{this, list})).booleanValue();
        }
    }

    @Override // com.taobao.message.eventengine.db.IEventDaoWrapper
    public boolean replaceBatch(List<EventModel> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (list == null) {
                return false;
            }
            if (DatabaseManager.getInstance(this.mIdentifier).getSession() == null) {
                return false;
            }
            try {
                // insertOrReplaceInTx overwrites rows whose primary key already exists instead of
                // failing, again in one transaction.
                DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().insertOrReplaceInTx(list);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("replaceBatch.(Ljava/util/List;)Z", new Object[]{this, list})).booleanValue();
        }
    }

    @Override // com.taobao.message.eventengine.db.IEventDaoWrapper
    public boolean update(List<EventModel> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            StringBuffer stringBuffer = new StringBuffer();
            if (list == null) {
                return false;
            }
            if (stringBuffer.length() > 0) {
                return false;
            }
            if (DatabaseManager.getInstance(this.mIdentifier).getSession() == null) {
                return false;
            }
            // Null models and blank ids are dropped, so the IN clause lists only real event ids.
            // If none remain, the method returns false before it queries.
            ArrayList eventIds = new ArrayList();
            for (EventModel eventModel : list) {
                if (!(eventModel == null || TextUtils.isEmpty(eventModel.getEventId()))) {
                    eventIds.add(eventModel.getEventId());
                }
            }
            try {
                QueryBuilder<EventModel> queryBuilder = DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().queryBuilder();
                if (eventIds.isEmpty()) {
                    return false;
                }
                queryBuilder.where(EventModelDao.Properties.EventId.in(eventIds), new WhereCondition[0]);
                List<EventModel> storedModels = queryBuilder.list();
                if (storedModels.size() > 0) {
                    // Every stored row is compared with every incoming model, so the cost grows as
                    // rows times list size. When the list holds the same id twice, the later
                    // model's values win.
                    for (EventModel storedModel : storedModels) {
                        for (EventModel newModel : list) {
                            if (newModel != null) {
                                if (!TextUtils.isEmpty(storedModel.getEventId()) && TextUtils.equals(storedModel.getEventId(), newModel.getEventId())) {
                                    storedModel.setExt(newModel.getExt());
                                    // Only ext and the map from getStoreSenseableMap are carried
                                    // over; the stored row's other fields stay as read.
                                    storedModel.restoreSenseableData(newModel.getStoreSenseableMap());
                                }
                            }
                        }
                    }
                    // Writes the rows back in one transaction. True means some stored rows were
                    // found and updated, not that every incoming model matched: three ids with one
                    // stored row still return true.
                    DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().updateInTx(storedModels);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when no stored row matched any id, or when the query or update threw.
            return false;
        } else {
            return ((Boolean) ipChange.ipc$dispatch("update.(Ljava/util/List;)Z", new Object[]{this, list})).booleanValue();
        }
    }

    @Override // com.taobao.message.eventengine.db.IEventDaoWrapper
    public List<EventModel> query(EventModel eventModel, int limit, List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ArrayList result = new ArrayList();
            StringBuffer stringBuffer = new StringBuffer();
            if (eventModel == null) {
                return null;
            }
            if (stringBuffer.length() > 0) {
                return null;
            }
            if (DatabaseManager.getInstance(this.mIdentifier).getSession() == null) {
                return null;
            }
            QueryBuilder<EventModel> queryBuilder = DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().queryBuilder();
            // A non-empty event id on the probe model takes precedence. The id list applies only
            // when that id is blank, and with neither, the query covers all rows.
            if (!TextUtils.isEmpty(eventModel.getEventId())) {
                queryBuilder.where(EventModelDao.Properties.EventId.eq(eventModel.getEventId()), new WhereCondition[0]);
            } else if (list != null && list.size() > 0) {
                queryBuilder.where(EventModelDao.Properties.EventId.in(list), new WhereCondition[0]);
            }
            // Example: a limit of 0 becomes 100 rows, a limit of 20 stays 20, and any negative
            // limit sets no limit at all.
            if (limit == 0) {
                limit = 100;
            }
            if (limit > 0) {
                queryBuilder.limit(limit);
            }
            // Newest first, so a limit keeps the most recent rows.
            queryBuilder.orderDesc(EventModelDao.Properties.CreateTime);
            try {
                return queryBuilder.list();
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(this.TAG, e.toString());
                // A query failure gives an empty list, while a null model or a missing session
                // gives null, so callers must handle both.
                return result;
            }
        } else {
            return (List) ipChange.ipc$dispatch("query.(Lcom/taobao/message/eventengine/db/orm/EventModel;ILjava/util/List;)Ljava/util/List;", new Object[]{this, eventModel, new Integer(limit), list});
        }
    }

    @Override // com.taobao.message.eventengine.db.IEventDaoWrapper
    public boolean remove(List<String> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            List<EventModel> models = new ArrayList<>();
            if (DatabaseManager.getInstance(this.mIdentifier).getSession() == null) {
                return false;
            }
            QueryBuilder<EventModel> queryBuilder = DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().queryBuilder();
            // With a null or empty list no filter is added, so every stored event is read and then
            // deleted.
            if (list != null && list.size() > 0) {
                queryBuilder.where(EventModelDao.Properties.EventId.in(list), new WhereCondition[0]);
            }
            try {
                List<EventModel> storedModels = queryBuilder.list();
                // Deletes the rows just read in one transaction. Ids with no stored row are simply
                // skipped.
                DatabaseManager.getInstance(this.mIdentifier).getSession().getEventModelDao().deleteInTx(storedModels);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(this.TAG, e.toString());
                return false;
            }
        } else {
            return ((Boolean) ipChange.ipc$dispatch("remove.(Ljava/util/List;)Z", new Object[]{this, list})).booleanValue();
        }
    }
}
