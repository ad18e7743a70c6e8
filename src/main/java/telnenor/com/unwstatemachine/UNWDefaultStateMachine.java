package telnenor.com.unwstatemachine;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwstatemachine.utils.LogUtils;

/**
 * The state machine a page builds: events are added under a key and posted by that key; each runs
 * through the machine's event engine.
 */
public class UNWDefaultStateMachine {
    private static final String TAG = Constants.StateMachine.LOG_TAG;

    public UNWStateMachine mStateMachine = new UNWStateMachine();

    public void addEvent(JSONObject event, String key) {
        mStateMachine.getEventEngine().addEvent(key, event);
    }

    public void postEvent(String key) {
        LogUtils.d(TAG, "postEvent " + key);
        mStateMachine.getEventEngine().postEvent(key, null);
    }
}
