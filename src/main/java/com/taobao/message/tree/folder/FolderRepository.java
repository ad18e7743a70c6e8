package com.taobao.message.tree.folder;

import com.taobao.message.tree.db.ChangedRecoder;

import java.util.List;

/**
 * The folders of one account, stored in the folder table.
 */
public interface FolderRepository {

    boolean save(List<Folder> folders);

    boolean update(List<ChangedRecoder> folders);

    List<Folder> getFolderList();

    List<Folder> getFolder(List<String> uniqueIds);
}
