package com.taobao.message.kit.provider;

/**
 * Maps a conversation's bizType to its conversation type, entity type and data source.
 */
public interface ICvsBizTypeMapperProvider {

    /**
     * What a bizType stands for; filled from JSON, so the fields are public.
     */
    class Types {
        public int cvsType;
        public String entityType;
        public String dataSourceType;
    }

    /**
     * The types of the bizType, derived from its number range when no table lists it.
     */
    Types getTypesFromBizTypeAllowDegrade(String bizType);
}
