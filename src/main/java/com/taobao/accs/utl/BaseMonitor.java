package com.taobao.accs.utl;

import java.io.Serializable;

/**
 * Base of the push channel's statistics records; a record is committed under the module and point
 * its class's Monitor annotation names.
 */
public class BaseMonitor implements Serializable {

    /**
     * Whether the record may be committed; every record may unless a subclass says otherwise.
     */
    public boolean beforeCommit() {
        return true;
    }
}
