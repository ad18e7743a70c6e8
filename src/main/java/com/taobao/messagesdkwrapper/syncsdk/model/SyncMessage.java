package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * One synced message: its sync envelope and its business data (JSON text).
 */
@Keep
public class SyncMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The envelope: the message's sync id, its unique id and extra facts.
     */
    @Keep
    public static class SyncBody implements Serializable {

        private static final long serialVersionUID = 1L;

        public String syncID;

        public String uniqID;

        public Map<String, Object> ext;
    }

    public SyncBody syncBody;

    public String bizData;
}
