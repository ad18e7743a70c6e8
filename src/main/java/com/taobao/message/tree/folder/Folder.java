/*
 * Plain serializable holder for a folder: its id and a map of string key-value pairs. Setters
 * return the same instance so calls can be chained, as FolderNodeDataAdapter.build does. @Keep
 * stops code shrinking from removing or renaming the class.
 */
package com.taobao.message.tree.folder;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

@Keep
public class Folder implements Serializable{
    public static transient volatile IpChange $ipChange;

    private String folderId;
    /**
     * May be null until setData is called; DBModelConvert checks for that before copying it.
     */
    private Map<String, String> data;

    public Folder setFolderId(String folderId){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Folder) change.ipc$dispatch("setFolderId.(Ljava/lang/String;)Lcom/taobao/message/tree/folder/Folder;", new Object[]{this, folderId});
        }
        this.folderId = folderId;
        return this;
    }

    /**
     * Stores the given map itself with no copy, so the caller and this Folder share it.
     * DBModelConvert makes its own copies when converting.
     */
    public Folder setData(Map<String, String> data){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Folder) change.ipc$dispatch("setData.(Ljava/util/Map;)Lcom/taobao/message/tree/folder/Folder;", new Object[]{this, data});
        }
        this.data = data;
        return this;
    }

    public String getFolderId(){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getFolderId.()Ljava/lang/String;", new Object[]{this});
        }
        return folderId;
    }

    public Map<String, String> getData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Map<String, String>) change.ipc$dispatch("getData.()Ljava/util/Map;", new Object[]{this});
        }
        return data;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // Prints data through the map's own toString, wrapped in quotes.
        return "Folder{" +
                "folderId='" + folderId + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
