/*
 * Runs chains of JSON-described events. Callers register a task and an optional data source for
 * each event type, add event descriptions under keys, then post a key. Posting builds a context
 * from the type's data source overlaid by the caller's extras, fills the fields through
 * ReplaceUtils and hands them to the task. The completion block posts the next key, so a chain
 * goes on until an event has no eventId or the engine is released. All three maps are concurrent,
 * so registration and posting may run on different threads.
 */
package telnenor.com.enventengine;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import telnenor.com.unwbase.callback.UNWEventTaskCompletionBlock;
import telnenor.com.unwstatemachine.utils.ReplaceUtils;

/**
 * Events are JSON descriptions {"type", "fields": {"eventId", ...}} added
 * under a key; posting a key runs the task registered for the event's type with the fields (their quoted "$name"
 * placeholders filled from the type's data source) and, once the task completes, posts the event named by
 * fields.eventId with the task's result under "result" (and "error") in its context.
 */
public class UNWEventEngine {
    private static final String TAG = "UNWEventEngine";

    private final Map<String, UNWEventTaskDataSource> mDataSources = new ConcurrentHashMap<>();
    private final Map<String, UNWEventTaskProtocol> mTasks = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> mEvents = new ConcurrentHashMap<>();
    /**
     * Volatile so that a release on one thread stops posts and pending completions seen on other
     * threads.
     */
    private volatile boolean mReleased;

    /**
     * Re-registering a type replaces its task, and registering without a data source drops any
     * earlier one, so placeholders are not filled from an old source. A null type or task is
     * ignored.
     */
    public void registerEvent(String type, UNWEventTaskDataSource dataSource, UNWEventTaskProtocol task) {
        if (type == null || task == null) {
            return;
        }
        if (dataSource != null) {
            mDataSources.put(type, dataSource);
        } else {
            mDataSources.remove(type);
        }
        mTasks.put(type, task);
    }

    /**
     * A later event under the same key replaces the earlier one.
     */
    public void addEvent(String key, JSONObject event) {
        if (key != null && event != null) {
            mEvents.put(key, event);
        }
    }

    public void postEvent(String key, Map<String, Object> extra) {
        if (mReleased || key == null) {
            return;
        }
        JSONObject event = mEvents.get(key);
        if (event == null) {
            Log.d(TAG, "no event for " + key);
            return;
        }
        String type = event.getString("type");
        // A missing type and an unregistered type both end the post with a debug log, and no task
        // runs.
        UNWEventTaskProtocol task = type == null ? null : mTasks.get(type);
        if (task == null) {
            Log.d(TAG, "no task for type " + type);
            return;
        }
        Map<String, Object> contextInfo = new HashMap<>();
        UNWEventTaskDataSource dataSource = mDataSources.get(type);
        if (dataSource != null) {
            // The data source is asked with the posted key. The caller's extras are added
            // afterwards, so they win on a shared name: source {uid:1} with extra {uid:2} gives
            // uid 2.
            Map<String, Object> info = dataSource.contextInfoWithEventId(key);
            if (info != null) {
                contextInfo.putAll(info);
            }
        }
        if (extra != null) {
            contextInfo.putAll(extra);
        }
        JSONObject fields = event.getJSONObject("fields");
        Map<String, Object> eventInfo = new HashMap<>();
        if (fields != null) {
            // The fields are serialised, placeholders are substituted in the text, and the result
            // is parsed back, so the task gets a copy and the stored description stays unchanged
            // for later posts.
            JSONObject filled = JSON.parseObject(ReplaceUtils.replaceStr(fields.toJSONString(), contextInfo));
            if (filled != null) {
                eventInfo.putAll(filled);
            }
        }
        // Read from the unfilled fields, so a placeholder in eventId is not substituted.
        final String nextKey = fields == null ? null : fields.getString("eventId");
        task.onEventStartingWithEventId(nextKey, eventInfo, contextInfo, new UNWEventTaskCompletionBlock() {
            @Override
            public void onEventTaskCompletion(String eventId, Object result, String error) {
                // Completion may arrive on another thread; the release check there stops a chain
                // after release, and a null next key ends it.
                if (nextKey == null || mReleased) {
                    return;
                }
                Map<String, Object> next = new HashMap<>();
                next.put("result", result);
                next.put("error", error);
                // The next event gets the result and error as extras, so its placeholders can use
                // them.
                postEvent(nextKey, next);
            }
        });
    }

    /**
     * The flag is set before the maps are emptied, so completions already in flight see the
     * release; a released engine ignores new posts even if events are added again.
     */
    public void release() {
        mReleased = true;
        mEvents.clear();
        mTasks.clear();
        mDataSources.clear();
    }
}
