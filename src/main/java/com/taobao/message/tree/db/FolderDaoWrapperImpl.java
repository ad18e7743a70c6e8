/*
 * Wraps greenDAO access to the folder table for one identifier, fetching the DatabaseManager
 * session on every call. add and the batch writes report success as a boolean and swallow
 * exceptions. update loads stored rows whose folder ids match the input and copies data across
 * before writing them back. query filters by one folder id or a list of ids with a default row
 * limit. A null session, from a failed database open, makes each method return false or null
 * without touching the table.
 */
package com.taobao.message.tree.db;

import android.text.TextUtils;

import com.taobao.message.tree.db.orm.FolderModel;
import com.taobao.message.tree.db.orm.FolderModelDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 *       folder 表 数据库通用操作层
 */

public class FolderDaoWrapperImpl implements IFolderDaoWrapper{

    private String TAG = "FolderDaoWrapper";
    private String mIdentifier;
    public FolderDaoWrapperImpl(String identifier){
        mIdentifier = identifier;
    }
    @Override
    public boolean add(FolderModel model){
        //进行必要的字段检查
        StringBuffer sb = new StringBuffer();
        if(null == model){
            return false;
        }

        // A model without a folder id is rejected before any database access.
        if(TextUtils.isEmpty(model.getFolderId())){
            sb.append("folderId is null;");
        }

        if(sb.length()>0){
            return false;
        }

        if(DatabaseManager.getInstance(mIdentifier).getSession()==null){
            return false;
        }

        long index=-1;
        try{
            index = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insert(model);
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

        // insert returns the new row id, and -1 counts as failure.
        if(index!=-1){
            return true;
        } else{
            return false;
        }
    }

    @Override
    public boolean addBatch(List<FolderModel> list) {
        if(list ==null){
            return false;
        }

        if(DatabaseManager.getInstance(mIdentifier).getSession()==null){
            return false;
        }

        try{
            // All rows go in one transaction, so one failing row, such as a duplicate key, rolls
            // back the whole batch and the method returns false.
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insertInTx(list);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean replaceBatch(List<FolderModel> list) {
        if(list ==null){
            return false;
        }

        if(DatabaseManager.getInstance(mIdentifier).getSession()==null){
            return false;
        }

        try{
            // Rows whose keys already exist are overwritten instead of failing the batch.
            DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().insertOrReplaceInTx(list);
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean update(List<FolderModel> list){
        //进行必要的字段检查
        StringBuffer sb = new StringBuffer();
        if(null == list){
            return false;
        }

        if(sb.length()>0){
            return false;
        }

        if(DatabaseManager.getInstance(mIdentifier).getSession()==null){
            return false;
        }

        // Null models and models without a folder id are skipped when collecting ids.
        List<String> folderIdList = new ArrayList<>();
        for(FolderModel model:list){
            if(model==null){
                continue;
            }

            if(!TextUtils.isEmpty(model.getFolderId())) {
                folderIdList.add(model.getFolderId());
            }
        }

        try{
            List<FolderModel> tempList = new ArrayList<>();
            QueryBuilder<FolderModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().queryBuilder();
            // With no usable ids there is nothing to match, so return false without querying.
            if(folderIdList.isEmpty()){
                return false;
            }
            queryBuilder.where(FolderModelDao.Properties.FolderId.in(folderIdList));
            tempList = queryBuilder.list();
            // Only rows already stored are updated; input ids without a stored row are ignored,
            // and if none match the method returns false.
            if(tempList.size()>0){
                //将值赋进去
                for(FolderModel temp: tempList){
                    // Each stored row takes data and the sense-able map from every input with the
                    // same folder id, so with duplicate ids in the input the last one wins.
                    for(FolderModel model:list){
                        if(model==null || TextUtils.isEmpty(temp.getFolderId())){
                            continue;
                        }
                        if(TextUtils.equals(temp.getFolderId(),model.getFolderId())){
                            temp.setData(model.getData());
                            temp.restoreSenseableData(model.getStoreSenseableMap());
                        } else {
                            continue;
                        }

                    }
                }

                // All matched rows are written back in one transaction.
                DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().updateInTx(tempList);

                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }
    @Override
    public List<FolderModel> query(FolderModel model, int limit, List<String> orderby) {
        List<FolderModel> result = new ArrayList<>();

        //进行必要的字段检查
        StringBuffer sb = new StringBuffer();
        if(null == model){
            return null;
        }

        if(sb.length()>0){
            return null;
        }

        if(DatabaseManager.getInstance(mIdentifier).getSession()==null){
            return null;
        }


        QueryBuilder<FolderModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getFolderModelDao().queryBuilder();

        //condition
        if(!TextUtils.isEmpty(model.getFolderId())){
            queryBuilder.where(FolderModelDao.Properties.FolderId.eq(model.getFolderId()));
        } else if(orderby!=null && orderby.size()>0){
            queryBuilder.where(FolderModelDao.Properties.FolderId.in(orderby));
        }

        int limitTemp = limit;
        // A limit of 0 becomes 100, positive limits pass through and negative ones apply no limit,
        // e.g. -1 returns every matching row.
        if(limitTemp == 0){
            limitTemp = 100;
        }
        if(limitTemp>0){
            queryBuilder.limit(limitTemp);
        }

        try{
            // A failed query returns the empty list, while a null model or session returns null.
            result = queryBuilder.list();
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }


}
