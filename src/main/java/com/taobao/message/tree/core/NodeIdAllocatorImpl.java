/*
 * Assigns each distinct data object a sequential string ID and keeps forward and reverse maps
 * between them. Objects are matched by equals and hashCode, so an equal object gets the ID already
 * issued; IDs are never removed or reused.
 */
package com.taobao.message.tree.core;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class NodeIdAllocatorImpl implements NodeIdAllocator {
    public static transient volatile IpChange $ipChange;
    /**
     * Next ID to hand out; the first object gets "1" and the next distinct one gets "2".
     */
    private long mNextId = 1;
    private Map<Object, String> mObj2idMap;
    private Map<String, Object> mId2ObjMap;
    public NodeIdAllocatorImpl(){
        mObj2idMap = new HashMap<>();
        mId2ObjMap = new HashMap<>();
    }

    @Override
    public String requestId(Object dataObject) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (String) ipChange.ipc$dispatch("requestId.(Ljava/lang/Object;)Ljava/lang/String;", new Object[]{this, dataObject});
        }
        // Example: requesting A, then B, then A again returns "1", "2" and then "1" again. A null
        // object throws a RuntimeException.
        if(dataObject != null){
            if(checkObject(dataObject)){
                return mObj2idMap.get(dataObject);
            } else {
                // The post-increment issues the current counter value and advances it for the next
                // new object.
                String id = String.valueOf(mNextId++);
                mObj2idMap.put(dataObject, id);
                mId2ObjMap.put(id, dataObject);
                return id;
            }
        } else {
            throw new RuntimeException("Stub!");
        }
    }

    @Override
    public boolean checkObject(Object dataObject) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (boolean) ipChange.ipc$dispatch("checkObject.(Ljava/lang/Object;)Z", new Object[]{this, dataObject});
        }
        return mObj2idMap.containsKey(dataObject);
    }

    @Override
    public boolean checkId(String id) {
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (boolean) ipChange.ipc$dispatch("checkId.(Ljava/lang/String;)Z", new Object[]{this, id});
        }
        return mId2ObjMap.containsKey(id);
    }
}
