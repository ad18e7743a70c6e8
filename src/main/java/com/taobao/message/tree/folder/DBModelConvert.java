/*
 * Converts folders between the in-memory Folder and the stored FolderModel, one at a time or as
 * lists. Each conversion copies the data map into a new HashMap, so putting into or removing from
 * one side's map does not change the other's. Converting to a FolderModel stamps both create and
 * modify time with the current time.
 */
package com.taobao.message.tree.folder;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.tree.db.orm.FolderModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBModelConvert {
    public static transient volatile IpChange $ipChange;

    public static FolderModel parseFolderDoToFolderModel(Folder folder){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (FolderModel) change.ipc$dispatch("parseFolderDoToFolderModel.(Lcom/taobao/message/tree/folder/Folder;)Lcom/taobao/message/tree/db/orm/FolderModel;", new Object[]{folder});
        }
        if(folder == null){
            return null;
        }

        FolderModel model = new FolderModel();
        model.setFolderId(folder.getFolderId());
        Map<String, String> data = new HashMap<>();
        if(folder.getData()!=null){
            data.putAll(folder.getData());
        }
        model.setData(data);
        // The two timestamps are read separately, so they can differ slightly. A Folder carries no
        // times, so a converted model always gets fresh ones here.
        model.setCreateTime(TimeStamp.getCurrentTimeStamp());
        model.setModifyTime(TimeStamp.getCurrentTimeStamp());
        return model;
    }

    public static List<FolderModel> listParseFolderDoToFolderModel(List<Folder> folders){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<FolderModel>) change.ipc$dispatch("listParseFolderDoToFolderModel.(Ljava/util/List;)Ljava/util/List;", new Object[]{folders});
        }
        // Null or empty input returns null rather than an empty list, so callers must null-check
        // the result.
        if(folders == null || folders.size() <= 0){
            return null;
        }
        List<FolderModel> models = new ArrayList<>();
        // Walks from the last index down, so the output is reversed: [a, b, c] becomes [c, b, a].
        // Null entries yield null models and are dropped, so the result can be shorter than the
        // input.
        for(int i=folders.size() - 1; i>=0; i--){
            FolderModel model = parseFolderDoToFolderModel(folders.get(i));
            if(model != null){
                models.add(model);
            }
        }
        return models;
    }

    public static Folder parseFolderModelToFolderDo(FolderModel model){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Folder) change.ipc$dispatch("parseFolderModelToFolderDo.(Lcom/taobao/message/tree/db/orm/FolderModel;)Lcom/taobao/message/tree/folder/Folder;", new Object[]{model});
        }
        if(model == null){
            return null;
        }
        Folder folder = new Folder();
        folder.setFolderId(model.getFolderId());
        Map<String, String> data = new HashMap<>();
        if(model.getData() != null){
            data.putAll(model.getData());
        }
        folder.setData(data);
        return folder;
    }

    public static List<Folder> listParseFolderModelToFolderDo(List<FolderModel> models){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List<Folder>) change.ipc$dispatch("listParseFolderModelToFolderDo.(Ljava/util/List;)Ljava/util/List;", new Object[]{models});
        }
        // Same contract as the list method above: null or empty input gives null, the order comes
        // out reversed, and null entries are skipped.
        if(models == null || models.size() <= 0){
            return null;
        }
        List<Folder> folders = new ArrayList<>();
        for(int i=models.size() - 1; i>=0; i--){
            Folder folder = parseFolderModelToFolderDo(models.get(i));
            if(folder != null){
                folders.add(folder);
            }
        }
        return folders;
    }

}
