/*
 * Runs events by type through one registered executor per type. The constructor fills the table
 * and registerExecr can add or replace entries. parseJson and parseUrl only turn their input into
 * a type and a fields object, then call execute without a completion block. execute alone looks up
 * the executor and turns a missing executor or a thrown error into a logged failure.
 */
package telnenor.com.unweventparse;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwbase.interfaces.IEvent;
import telnenor.com.unwbase.tools.UNWLog;
import telnenor.com.unweventparse.full.FullLinkExecr;
import telnenor.com.unweventparse.interfaces.IExecr;
import telnenor.com.unweventparse.mtop.MtopExecr;
import telnenor.com.unweventparse.pagerrouter.PageRouterExecr;
import telnenor.com.unweventparse.popup.PopUpExecer;
import telnenor.com.unweventparse.share.ShareExecr;
import telnenor.com.unweventparse.ut.UTExecr;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The event service. An event is a type with its fields: execute runs one directly, parseJson
 * reads the type from "event_type" and passes the rest of the object as fields, and parseUrl
 * reads "event://type?k=v" (the query parameters become the fields). Each type has one executor;
 * a type without one is logged and dropped.
 */
public class UNWEventImpl implements IEvent {
    public static final String TAG = "UNWEventImpl";
    public static final String KEY_EVENT_TYPE = "event_type";

    /**
     * Type name to executor; registering the same type again replaces the earlier executor.
     */
    private final Map<String, IExecr> mExecrs = new HashMap<>();

    public UNWEventImpl() {
        registerExecr("popup", new PopUpExecer());
        registerExecr("mtop", new MtopExecr());
        registerExecr("fullLink", new FullLinkExecr());
        registerExecr("userTrack", new UTExecr());
        registerExecr("pageRouter", new PageRouterExecr());
        registerExecr("share", new ShareExecr());
    }

    public void registerExecr(String type, IExecr execr) {
        mExecrs.put(type, execr);
    }

    @Override
    public void execute(String type, JSONObject fields, UNWEventTaskCompletionBlock completionBlock) {
        // A null or empty type skips the lookup, so it fails the same way as an unknown type.
        IExecr execr = TextUtils.isEmpty(type) ? null : mExecrs.get(type);
        if (execr == null) {
            UNWLog.error(TAG, type + "  has no execr.");
            if (completionBlock != null) {
                // An unknown type reaches the block as a null result with the error "no execr".
                completionBlock.onEventTaskCompletion(type, null, "no execr");
            }
            return;
        }
        try {
            // A null fields object is replaced by an empty one, so each executor always receives
            // an object.
            execr.exec(fields == null ? new JSONObject() : fields, completionBlock);
        } catch (Throwable e) {
            UNWEventImplHelper.logError(TAG, "execute", type + ":" + e.getMessage());
            if (completionBlock != null) {
                completionBlock.onEventTaskCompletion(type, null, e.getMessage());
            }
        }
    }

    @Override
    public void parseJson(JSONObject event) {
        if (event == null) {
            return;
        }
        // Works on a copy so that removing the type leaves the caller's object intact;
        // {"event_type":"share","title":"x"} runs "share" with {"title":"x"}.
        JSONObject fields = new JSONObject();
        fields.putAll(event);
        // A missing "event_type" gives null, which execute reports as having no executor.
        String type = (String) fields.remove(KEY_EVENT_TYPE);
        execute(type, fields, null);
    }

    @Override
    public void parseUrl(Uri uri) {
        // Opaque uris such as "mailto:x" have no readable query and are ignored.
        if (uri == null || !uri.isHierarchical()) {
            return;
        }
        JSONObject fields = new JSONObject();
        // getQueryParameter returns the first value, so "?title=a&title=b" keeps only "a".
        for (String key : uri.getQueryParameterNames()) {
            fields.put(key, uri.getQueryParameter(key));
        }
        execute(uri.getHost(), fields, null);
    }
}
