package telnenor.com.unweventparse.model;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUTAction;

/**
 * The data of one server resource. Subclasses read their own fields in make and call super.make,
 * which reads the resource's "trace": a list of events, "userTrack" ones kept as the exposure
 * records that exposeUt sends, "mtop" ones kept as they are for the screen to send.
 */
public class BaseResourceData<T> {
    public static final String KEY_TRACE = "trace";

    public List<UTInfo> utInfos = new ArrayList<>();
    public List<JSONObject> mtopJsons = new ArrayList<>();

    public T make(JSONObject json) {
        processTrace(json);
        return (T) this;
    }

    public T make(Uri uri) {
        String trace = uri.getQueryParameter(KEY_TRACE);
        if (!TextUtils.isEmpty(trace)) {
            processTrace(JSONArray.parseArray(trace));
        }
        return (T) this;
    }

    public void processTrace(JSONObject json) {
        if (json != null) {
            processTrace(json.getJSONArray(KEY_TRACE));
        }
    }

    public void processTrace(JSONArray trace) {
        if (trace == null) {
            return;
        }
        for (int i = 0; i < trace.size(); i++) {
            JSONObject event = trace.getJSONObject(i);
            if (event == null) {
                continue;
            }
            String type = event.getString("event_type");
            if ("mtop".equals(type)) {
                mtopJsons.add(event);
            } else if ("userTrack".equals(type)) {
                UTInfo info = new UTInfo();
                info.pagename = event.getString("pagename");
                info.eventname = event.getString("eventname");
                info.arg2 = event.getString("arg2");
                info.arg3 = event.getString("arg3");
                JSONObject args = event.getJSONObject("args");
                if (args != null) {
                    for (String key : args.keySet()) {
                        info.map.put(key, args.getString(key));
                    }
                }
                utInfos.add(info);
            }
        }
    }

    public void exposeUt() {
        IUTAction ut = UNWManager.getInstance().getService(IUTAction.class);
        if (ut == null) {
            return;
        }
        for (UTInfo info : utInfos) {
            ut.expoTrack(info.pagename, info.eventname, info.arg2, info.arg3, info.map);
        }
    }

    /**
     * One exposure record: the page, the event name, its two arguments and the extra fields.
     */
    public static class UTInfo {
        public String pagename;
        public String eventname;
        public String arg2;
        public String arg3;
        public Map<String, String> map = new HashMap<>();
    }
}
