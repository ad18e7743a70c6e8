/*
 * Collects two lists of strings, static and dynamic prefetch results, behind synchronized methods,
 * so adders and readers on different threads always see a complete list. The getters return new
 * ArrayList copies, so callers can iterate or change what they get without touching the stored
 * lists. When the static $ipChange holds an IpChange, each method passes its signature string and
 * arguments to ipc$dispatch and skips its own body.
 */
package com.alibaba.triver.tools.prefetch;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PrefetchResult implements Serializable {

    /**
     * Shared by all instances; while it is null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    private List<String> staticResult;
    private List<String> dynamicResult;

    /**
     * Both lists start empty, so a getter called before any add returns an empty list, not null.
     */
    public PrefetchResult() {
        this.staticResult = new ArrayList<>();
        this.dynamicResult = new ArrayList<>();
    }

    public synchronized void addStaticResult(String result) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addStaticResult.(Ljava/lang/String;)V", new Object[] { this, result });
        } else {
            this.staticResult.add(result);
        }
    }

    public synchronized void addDynamicResult(String result) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("addDynamicResult.(Ljava/lang/String;)V", new Object[] { this, result });
        } else {
            this.dynamicResult.add(result);
        }
    }

    public synchronized List<String> getDynamicResult() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List) change.ipc$dispatch("getDynamicResult.()Ljava/util/List;", new Object[] { this });
        } else {
            // The copy is made under the instance lock, so an add from another thread cannot
            // interleave with addAll.
            List<String> copy = new ArrayList<String>();
            copy.addAll(this.dynamicResult);
            return copy;
        }
    }

    public synchronized List<String> getStaticResult() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (List) change.ipc$dispatch("getStaticResult.()Ljava/util/List;", new Object[] { this });
        } else {
            List<String> copy = new ArrayList<String>();
            copy.addAll(this.staticResult);
            return copy;
        }
    }
}
