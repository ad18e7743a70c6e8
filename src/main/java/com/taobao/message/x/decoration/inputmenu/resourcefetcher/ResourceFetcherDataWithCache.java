/*
 * Adds two long values, cacheTime and fetchTime, to the parent's resource data. The five-argument
 * constructor sets them together with the inherited fields, or setters set them one at a time.
 * Accessors use the parent's hook check but read their own static $ipChange, so a hook on one
 * class does not redirect the other's methods.
 */
package com.taobao.message.x.decoration.inputmenu.resourcefetcher;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.x.decoration.inputmenu.fatigue.model.FatigueRule;

import java.util.List;

public class ResourceFetcherDataWithCache extends ResourceFetcherData {

    public transient volatile static IpChange $ipChange;
    private long cacheTime;
    private long fetchTime;

    public ResourceFetcherDataWithCache() {
    }

    public ResourceFetcherDataWithCache(String containerCode,
                                        List<FatigueRule> fatigueRuleList,
                                        List<ResourceFetcherItem> resourceFetcherItemList,
                                        long cacheTime,
                                        long fetchTime) {
        super(containerCode, fatigueRuleList, resourceFetcherItemList);
        this.cacheTime = cacheTime;
        this.fetchTime = fetchTime;
    }

    public long getCacheTime() {
        IpChange change = $ipChange;
        // Dispatch returns an Object, so the result is cast to Number and turned back into a
        // primitive long.
        if (change != null && change instanceof IpChange) { return ((Number) change.ipc$dispatch("getCacheTime.()J", new Object[]{this})).longValue(); }

        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        IpChange change = $ipChange;
        // The primitive argument is boxed into a Long because dispatch takes its arguments as an
        // Object array.
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setCacheTime.(J)V", new Object[]{this, new Long(cacheTime)});return; }

        this.cacheTime = cacheTime;
    }

    public long getFetchTime() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { return ((Number) change.ipc$dispatch("getFetchTime.()J", new Object[]{this})).longValue(); }

        return fetchTime;
    }

    public void setFetchTime(long fetchTime) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) { change.ipc$dispatch("setFetchTime.(J)V", new Object[]{this, new Long(fetchTime)});return; }

        this.fetchTime = fetchTime;
    }

    /**
     * Matches no method name, so each call throws InstantReloadException with the name and its
     * hash code; a null name instead fails on hashCode with NullPointerException.
     */
    public static Object ipc$super(ResourceFetcherDataWithCache cache, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/x/decoration/inputmenu/resourcefetcher/ResourceFetcherDataWithCache"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked or not, escape without a throws clause; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
