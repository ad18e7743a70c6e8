/*
 * Collects key/value properties for a statistics event. put() returns this so calls can be
 * chained. build() adds the current page and bucket and flattens the map into "key=value" strings,
 * and toString() gives the short overlay summary.
 */
package com.cyrarex.mobile.stat;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

public class TBSPropertiesUtil {

    private Map<String, Object> map = new HashMap<String, Object>();

    public TBSPropertiesUtil put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /**
     * Changes the map itself and adds "page" only when PageContext.PAGE is non-null. Example: PAGE
     * "Launch" adds "page=Page_Launch". The output order follows HashMap iteration, which is not
     * the insertion order.
     */
    public String[] build() {
        if (PageContext.PAGE != null) {
            map.put("page", "Page_" + PageContext.PAGE);
        }
        map.put("bucket", TaoApplication.bucket);
        
        String[] str = new String[map.size()];
        int i = 0;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            str[i] = entry.getKey() + "=" + entry.getValue();
            i++;
        }
        return str;
    }

    @Override
    public String toString() {
        String text = "";
        try {
            // Example: api "a.b.list", length 5120 and time 350 give "list 350ms 5k". If a value
            // has an unexpected type, the cast throws; the exception is logged and "" is returned.
            String api = (String) map.get("api");
            if(api!=null){
                int lastIndexOf = api.lastIndexOf(".");
                if(lastIndexOf>0){
                    api = api.substring(lastIndexOf+1);
                }
            }
            Integer length = (Integer) map.get("length");
            int l = length == null ? 0 : length.intValue()/1024;
            text = api + " " +map.get("time") + "ms " + l + "k";
        } catch (Exception e) {
            EtaoLog.e("TBSPropertiesUtil.toString", e.toString());
        }
        return text;
    }
}
