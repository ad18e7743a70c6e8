/*
 * Listener contract for sync progress: one notice when a sync starts, naming its data types, one
 * per finished page, and one when the whole sync finishes, each of the latter reporting SyncData
 * entries. SyncData pairs a data type name with a size and has value equality over both fields, so
 * it can be collected in hash sets.
 */
package com.taobao.message.sync_sdk;

import java.util.HashSet;
import java.util.Set;

public interface SyncCallback {
    /**
     * 同步开始时通知
     * @param syncScene
     * @param originpushType
     * @param identifier
     * @param dataTypes
     */
    void onSyncBegin(int syncScene,int originpushType, String identifier, Set<String> dataTypes);

    /**
     * 同步结束时通知
     * @param syncScene
     * @param originpushType
     * @param identifier
     * @param set
     */
    void onSyncFinish(int syncScene,int originpushType, String identifier, Set<SyncData> set);


    /**
     * 单页同步结束回调
     * @param syncScene
     * @param originpushType
     * @param identifier
     * @param set
     */
    void onSyncPageFinish(int syncScene,int originpushType, String identifier, Set<SyncData> set);

    class SyncData {
        public String syncDataType;
        public int dataSize;

        public SyncData(String syncDataType,int dataSize){
            this.syncDataType = syncDataType;
            this.dataSize = dataSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            SyncData syncData = (SyncData) o;

            // Equality needs both fields to match, so one type seen with two different sizes stays
            // as two separate set entries.
            if (dataSize != syncData.dataSize) return false;
            return syncDataType.equals(syncData.syncDataType);
        }

        @Override
        public int hashCode() {
            int result = syncDataType.hashCode();
            result = 31 * result + dataSize;
            return result;
        }

        /**
         * Turns plain type names into SyncData with size 0; a null name throws
         * NullPointerException from hashCode when it is added.
         */
        public static Set<SyncData> obtain(Set<String> set){
            Set<SyncData> target = new HashSet<>();
            for(String string : set){
                target.add(new SyncData(string,0));
            }
            return target;
        }

    }

}
