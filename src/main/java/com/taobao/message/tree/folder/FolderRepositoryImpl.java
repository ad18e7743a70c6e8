/*
 * Folder repository for one identifier that reads and writes through the IFolderDaoWrapper
 * registered in ModuleManager under that identifier. It keeps a read cache of folders keyed by
 * folder id. Reads fill the cache, while save and update only evict the affected ids before
 * writing, so the next read of those ids goes back to the database. The cache is a
 * ConcurrentHashMap, so several threads can share it.
 */
package com.taobao.message.tree.folder;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.db.ChangedRecoder;
import com.taobao.message.tree.db.IFolderDaoWrapper;
import com.taobao.message.tree.db.orm.FolderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FolderRepositoryImpl implements FolderRepository {
    public static transient volatile IpChange $ipChange;
    /**
     * Filled only by getFolderList and getFolder; on writes, entries are dropped, never rewritten.
     */
    private Map<String, Folder> mCache;
    private String mIdentifier;
    public FolderRepositoryImpl(String identifier){
        mCache = new ConcurrentHashMap<>();
        mIdentifier = identifier;
    }

    @Override
    public boolean save(List<Folder> folders) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("save.(Ljava/util/List;)Z", new Object[]{this, folders});
        }
        // A null list is a no-op that reports success.
        if(folders == null){
            return true;
        }
        for (Folder folder: folders) {
            // Evicts each folder first so a stale cached copy is not returned after the database
            // row is replaced.
            if(folder != null && folder.getFolderId() != null) {
                mCache.remove(folder.getFolderId());
            }
        }
        // The conversion reverses the list order and stamps new create and modify times on every
        // row.
        return ModuleManager.getInstance().get(IFolderDaoWrapper.class,mIdentifier).replaceBatch(DBModelConvert.listParseFolderDoToFolderModel(folders));
    }

    @Override
    public boolean update(List<ChangedRecoder> folders) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("update.(Ljava/util/List;)Z", new Object[]{this, folders});
        }
        if(folders == null){
            return true;
        }
        String key = null;
        List<FolderModel> folderModelList = new ArrayList<>();
        for (ChangedRecoder folder: folders) {
            key = folder == null ? null : folder.getEntryId();
            // ConcurrentHashMap rejects null keys
            if (key != null) {
                mCache.remove(key);
            }
            // An empty entry id is evicted above but not written, since it names no row.
            if (folder != null && !TextUtils.isEmpty(key)) {
                Map<String, Object> map = new HashMap<>();
                map.put("folderId", folder.getEntryId());
                map.put("modifyTime", TimeStamp.getCurrentTimeStamp());
                // Added after folderId and modifyTime, so a changed map holding either key
                // overrides it: {"modifyTime": 5} wins over the current time.
                map.putAll(folder.getChangedMap());
                FolderModel folderModel = new FolderModel();
                folderModel.setFolderId(key);
                folderModel.setStoreSenseableMap(map);
                folderModelList.add(folderModel);
            }
        }
        return ModuleManager.getInstance().get(IFolderDaoWrapper.class,mIdentifier).update(folderModelList);
    }

    @Override
    public List<Folder> getFolderList() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<Folder>) change.ipc$dispatch("getFolderList.()Ljava/util/List;", new Object[]{this});
        }
        FolderModel folderModel = new FolderModel();
        // Queries with an empty template model, -1 and no id list. The result is converted, and
        // every folder in it is cached.
        List<FolderModel> folderModelList = ModuleManager.getInstance().get(IFolderDaoWrapper.class,mIdentifier).query(folderModel, -1, null);
        List<Folder> folders = DBModelConvert.listParseFolderModelToFolderDo(folderModelList);
        if(folders != null){
            for (Folder f : folders){
                if(f != null) {
                    mCache.put(f.getFolderId(), f);
                }
            }
        }
        // Null when the query returns nothing; otherwise in reverse of the query's order.
        return folders;
    }

    @Override
    public List<Folder> getFolder(List<String> uniqueIds) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<Folder>) change.ipc$dispatch("getFolder.(Ljava/util/List;)Ljava/util/List;", new Object[]{this, uniqueIds});
        }
        // Splits ids into cache hits and misses so only the misses reach the database, in one
        // batch query.
        Map<String, Folder> cached = new HashMap<>();
        List<String> unCached = new ArrayList<>();
        for(String uniqueId :uniqueIds){
            Folder cachedFolder = mCache.get(uniqueId);
            if(cachedFolder != null){
                cached.put(uniqueId, cachedFolder);
            } else {
                unCached.add(uniqueId);
            }
        }
        if(!unCached.isEmpty()){
            FolderModel folderModel = new FolderModel();
            List<FolderModel> folderModelList = ModuleManager.getInstance().get(IFolderDaoWrapper.class,mIdentifier).query(folderModel, -1, unCached);
            List<Folder> queried = DBModelConvert.listParseFolderModelToFolderDo(folderModelList);
            if(queried != null){
                for (Folder f : queried){
                    if(f != null) {
                        mCache.put(f.getFolderId(), f);
                        cached.put(f.getFolderId(), f);
                    }
                }
            }
        }
        // Output follows the requested order and skips ids found nowhere. For [a, b, c] with a
        // cached, b in the database and c missing, the result is [a, b]. uniqueIds must not be
        // null.
        List<Folder> ret = new ArrayList<>();
        for(String uniqueId :uniqueIds){
            if(cached.containsKey(uniqueId)){
                ret.add(cached.get(uniqueId));
            }
        }
        return ret;
    }

}
