/*
 * Tracks search tasks for each identity: one shared manager per identity, numbered task ids mapped
 * to task records, and a count of tasks per search key. A caller registers a search with
 * addTaskInfo and gets back an id. While working it checks isCancel, it may stop the task with
 * cancelSearchTask, and it lowers the key's count with cutDownCount.
 */
package com.taobao.message.search.engine;

import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.engine.module.SearchTaskInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description : search task manager
 */
public class SearchTaskManager {
    private static Map<String,SearchTaskManager> instanceMap = new ConcurrentHashMap<>(1);
    private  SearchTaskManager mSearchTaskManager;
    public final AtomicInteger mAtomicInteger = new AtomicInteger(0);
    private Map<Integer, SearchTaskInfo> taskInfoMap = new ConcurrentHashMap<>();
    private Map<String,Integer> searchKeyCountMap = new ConcurrentHashMap<>(); //记录searchKey和查询database的次数
    private String mIdentity;
    public SearchTaskManager(String identity){
        this.mIdentity = identity;
    }
    /**
     * Double-checked lookup: the second get inside the class lock stops two threads that both
     * missed from each creating and storing a separate manager for one identity.
     */
    public static SearchTaskManager getInstance(String identity) {
        SearchTaskManager instance = instanceMap.get(identity);
        if (instance == null) {
            synchronized (SearchTaskManager.class) {
                instance = instanceMap.get(identity);
                if (instance == null) {
                    instance = new SearchTaskManager(identity);

                    instanceMap.put(identity, instance);

                }
            }
        }
        return instance;
    }

    /**
     * @Description 新加一个task
     */
    public int addTaskInfo(String searchType, String keyword) {
        // Ids come from a counter kept per manager, starting at 1 and rising by one per call, so
        // ids are not reused within one instance.
        int taskId = mAtomicInteger.addAndGet(1);
        SearchTaskInfo taskInfo = new SearchTaskInfo();
        taskInfo.setStatus(true);
        taskInfo.setSearchKey(searchType);
        taskInfo.setSearchCondition(keyword);
        addTaskInfo(taskId, taskInfo);
        return taskId;
    }

    public synchronized void addTaskInfo(int taskId, SearchTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        taskInfoMap.put(taskId, taskInfo);

        // The count key is type and condition joined with no separator, e.g. type "a" and keyword
        // "bc" give "abc"; a second task with the same pair raises its count from 1 to 2.
        String searchKey = taskInfo.getSearchKey() + taskInfo.getSearchCondition();
        int searchKeyCount = getSearchKeyCount(searchKey);
        searchKeyCountMap.put(searchKey,searchKeyCount+1);
    }

    /***
     * @Description 取消查找任务
     */
    public SearchTaskInfo cancelSearchTask(int taskId) {
        SearchTaskInfo info = taskInfoMap.get(taskId);
        if (info != null) {
            info.setStatus(false);
        }
        return info;
    }

    public SearchTaskInfo getTaskInfo(int taskId) {
        return taskInfoMap.get(taskId);
    }

    public Map<Integer,SearchTaskInfo> getTaskInfoMap(){
        return taskInfoMap;
    }

    /**
     * An id with no stored task is reported as cancelled.
     */
    public boolean isCancel(int taskId) {
        SearchTaskInfo taskInfo = getTaskInfo(taskId);
        if (taskInfo != null) {
            return !taskInfo.isRunning();
        }
        return true;
    }

    public int getSearchKeyCount(String searchKey){
        return ValueUtil.getInteger(searchKeyCountMap,searchKey,0);
    }

    /**
     * Synchronized like addTaskInfo, so a count's read and rewrite are not interleaved with an
     * add; e.g. a count of 2 becomes 1 and is stored, while a count of 1 becomes 0 and the key is
     * removed.
     */
    public synchronized int cutDownCount(String searchKey){
        int value = ValueUtil.getInteger(searchKeyCountMap,searchKey,0);
        value--;
        if(value == 0){
            searchKeyCountMap.remove(searchKey);
        }else{
            searchKeyCountMap.put(searchKey,value);
        }
        return value;
    }

}
