/*
 * A component that shows or hides a group of other components: its fields hold a title, an expand
 * flag and a "targets" array of component keys. getTargets resolves those keys through the index
 * of the engine's context. unfold and fold write the flag back into fields and set every resolved
 * target's status to NORMAL or HIDDEN. The constructor rejects data with no targets, so a cascade
 * names at least one target key when it is created.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CascadeComponent extends Component {

    public transient static  volatile IpChange $ipChange;
    /**
     * The check runs after the super constructor, reading this.fields, and throws
     * IllegalArgumentException when "targets" is absent or an empty array.
     */
    public CascadeComponent(final JSONObject fields, final BuyEngine engine) {
        super(fields, engine);
        JSONArray targets = this.fields.getJSONArray("targets");
        if (targets == null || targets.isEmpty()) {
            throw new IllegalArgumentException();
        }
    }

    public String getTitle() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (String) $ipChange.ipc$dispatch("getTitle.()Ljava/lang/String;",new Object[]{this});
        }
        return fields.getString("title");
    }

    public boolean isExpand() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (Boolean) $ipChange.ipc$dispatch("isExpand.()Z",new Object[]{this});
        }
        // getBooleanValue gives false when "expand" is absent, so a cascade counts as folded
        // unless its data says otherwise.
        return fields.getBooleanValue("expand");
    }

    public void setExpand(boolean expand) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("setExpand.(Z)V",new Object[]{this,expand});
            return ;
        }
        // The flag is stored in the same fields object that isExpand reads, so the two stay in
        // step.
        fields.put("expand", expand);
    }

    public List<Component> getTargets() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (List<Component>) $ipChange.ipc$dispatch("getTargets.()Ljava/util/List;",new Object[]{this});
        }
        // Keys not found in the index are skipped, so the result can be shorter than targets and
        // may be empty; for example targets ["a","b"] with only "a" indexed yields one component.
        // A new list is built on every call, so it reflects the index at that moment.
        Map<String, Component> index = engine.getContext().getIndex();
        JSONArray targets = fields.getJSONArray("targets");
        List<Component> components = new ArrayList<Component>(targets.size());
        // The unchecked cast treats each element as a String; an element of another type fails
        // with ClassCastException when the loop reaches it.
        for (String target : (Iterable<String>) (Iterable) targets) {
            Component com = index.get(target);
            if (com != null) {
                components.add(com);
            }
        }
        return components;
    }

    public void unfold() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("unfold.()V",new Object[]{this});
            return ;
        }
        // The flag is set before the statuses change; keys missing from the index get no status
        // change.
        setExpand(true);
        for (Component item : getTargets()) {
            item.setStatus(ComponentStatus.NORMAL);
        }
    }

    public void fold() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("fold.()V",new Object[]{this});
            return ;
        }
        setExpand(false);
        for (Component item : getTargets()) {
            item.setStatus(ComponentStatus.HIDDEN);
        }
    }

    // Instant-reload hook for super calls; this class exposes none.
    public static Object ipc$super(CascadeComponent component, String name, Object... args) {
        try {
            // Every name falls through to InstantReloadException, which the catch passes through
            // rethrow$ unchanged.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/basic/CascadeComponent"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Casting to the type variable lets any Throwable, checked or not, leave without a throws
     * clause; the method never returns, and its return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
