package com.taobao.message.tree.db;

import com.taobao.message.tree.db.orm.FolderModel;

import java.util.List;

/**
 * Reads and writes the folder table of one account.
 */
public interface IFolderDaoWrapper {

    boolean add(FolderModel model);

    boolean addBatch(List<FolderModel> list);

    boolean replaceBatch(List<FolderModel> list);

    boolean update(List<FolderModel> list);

    List<FolderModel> query(FolderModel model, int limit, List<String> orderby);
}
