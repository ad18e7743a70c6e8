/*
 * Maps between a Folder and the flat key-value map the tree uses for a ContentNode. getData turns
 * a folder into a map that holds the folder itself under "__ref", its id under "folderId", and
 * each data entry under a key starting with "data.". build goes the other way: it takes the folder
 * back from "__ref", or loads it from the FolderRepository when no map is given. createObject
 * makes an empty Folder for a node key, and customTask handles no tasks.
 */
package com.taobao.message.tree.folder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FolderNodeDataAdapter extends BaseMutilUserObject implements NodeAdapter {
    public static transient volatile IpChange $ipChange;

    private FolderRepository folderRepository;

    public FolderNodeDataAdapter(String identifier) {
        super(identifier);
        folderRepository = ModuleManager.getInstance().get(FolderRepository.class, getIdentifier());
    }

    @Override
    public Map<String, Object> getData(ContentNode node) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map<String, Object>) change.ipc$dispatch("getData.(Lcom/taobao/message/tree/core/model/ContentNode;)Ljava/util/Map;", new Object[]{this, node});
        }
        // Requires a non-null node whose object is a Folder or null; any other type fails the
        // cast.
        return getData((Folder) node.getObject());
    }

    private Map<String, Object> getData(Folder folder){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map<String, Object>) change.ipc$dispatch("getData.(Lcom/taobao/message/tree/folder/Folder;)Ljava/util/Map;", new Object[]{this, folder});
        }
        if(folder == null){
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        // Storing the Folder itself lets build later return the same instance from this map
        // without a repository lookup.
        map.put("__ref", folder);
        map.put("folderId", folder.getFolderId());

        // The data map is turned into a JSON string and parsed back, which gives a JSONObject that
        // allProps can walk. A null result is skipped, leaving only __ref and folderId.
        JSONObject object = JSON.parseObject(JSON.toJSONString(folder.getData()));
        if(object != null) {
            allProps(object, map, "data.");
        }
        return map;
    }

    /**
     * Flattens nested JSON objects into dotted keys under prefix. With prefix "data.", {"a": "1",
     * "b": {"c": 2}} adds "data.a" -> "1" and "data.b.c" -> 2. Values that are not objects, arrays
     * included, are copied as they are.
     */
    private void allProps(JSONObject object, Map<String, Object> outMap, String prefix) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("allProps.(Lcom/alibaba/fastjson/JSONObject;Ljava/util/Map;Ljava/lang/String;)V", new Object[]{this, object, outMap, prefix});
            return;
        }
        Set<Map.Entry<String, Object>> entries = object.entrySet();
        for(Map.Entry<String, Object> entry : entries) {
            if(entry.getValue() instanceof JSONObject) {
                JSONObject subObject = object.getJSONObject(entry.getKey());
                if(subObject != null) {
                    allProps(subObject, outMap, prefix+entry.getKey()+".");
                }
            } else {
                outMap.put(prefix + entry.getKey(), entry.getValue());
            }
        }
    }


    @Override
    public Folder build(String uniqueId, Map<String, Object> data) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Folder) change.ipc$dispatch("build.(Ljava/lang/String;Ljava/util/Map;)Lcom/taobao/message/tree/folder/Folder;", new Object[]{this, uniqueId, data});
        }
        Folder folder;
        // A non-empty map is taken to be one that getData produced, so the folder comes from
        // __ref. A map without that key yields null.
        if(data != null && !data.isEmpty()){
            folder = (Folder) data.get("__ref");
        } else {
            // A null or empty map means loading by id. getFolder returns only the ids it finds, so
            // an unknown id gives an empty list.
            List<Folder> f = folderRepository.getFolder(Collections.singletonList(uniqueId));
            if (!f.isEmpty()) {
                folder = f.get(0);
                // An empty map passed in is filled with the flattened folder, so the caller gets
                // both back. A null map cannot be filled and stays null.
                if (folder != null && data != null)
                    data.putAll(getData(folder));
            } else {
                // This new folder is not stored anywhere; it has only the id and an empty data
                // map.
                folder = new Folder().setFolderId(uniqueId)
                        .setData(new HashMap<String, String>(4));
            }
        }
        return folder;
    }

    @Override
    public Object createObject(ContentNode node) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return change.ipc$dispatch("createObject.(Lcom/taobao/message/tree/core/model/ContentNode;)Ljava/lang/Object;", new Object[]{this, node});
        }
        // Without a unique key there is no folder id, so no object is made.
        if(node.getUniqueKey() == null){
            return null;
        }
        Folder folder = new Folder();
        folder.setFolderId(node.getUniqueKey());
        folder.setData(new ConcurrentHashMap<String, String>(4));
        return folder;
    }

    @Override
    public <T> Observable<T> customTask(Task task) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Observable<T>) change.ipc$dispatch("customTask.(Lcom/taobao/message/tree/task/Task;)Lio/reactivex/Observable;", new Object[]{this, task});
        }
        // Completes at once without emitting, so custom tasks have no effect on folders.
        return Observable.empty();
    }

    public static Object ipc$super(FolderNodeDataAdapter adapter, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/folder/FolderNodeDataAdapter"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
