/*
 * Represents one state of a state machine built from a UNWStateModel. Entering and exiting run the
 * model's enter and exit actions. onEvent finds the handled event by name, runs its actions with
 * the caller's context, and builds transition objects from the event's transition ids. Actions run
 * on a background thread through ThreadUtils, where the context map is merged into the state info
 * map kept since construction.
 */
package telnenor.com.unwstatemachine;

import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwstatemachine.model.UNWActionModel;
import telnenor.com.unwstatemachine.model.UNWEventModel;
import telnenor.com.unwstatemachine.model.UNWStateModel;
import telnenor.com.unwstatemachine.model.UNWTransitionModel;
import telnenor.com.unwstatemachine.utils.LogUtils;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class UNWState {

    private static final String TAG = "State";
    private UNWStateModel mStateModel;
    /**
     * The constructor keeps the map it is given, so background runs write context entries into the
     * caller's map.
     */
    private Map<String, Object> mStateInfo;

    public UNWState(@NonNull UNWStateModel stateModel, Map<String, Object> stateInfo) {
        mStateModel = stateModel;
        mStateInfo = stateInfo;
    }

    public void enter() {
        LogUtils.d(TAG, "enter, " + mStateModel.getName());
        // Enter actions run with no context, so the state info map is left unchanged.
        exec(mStateModel.getEnterActions(), null);
    }


    public void exit() {
        LogUtils.d(TAG, "exit, " + mStateModel.getName());
        exec(mStateModel.getExitActions(), null);
    }

    public List<UNWTransition> onEvent(@NonNull final String msg, Map<String, Object> contextInfo) {
        LogUtils.d(TAG, "onEvent " + msg);
        UNWEventModel eventModel = ListHelper.find(mStateModel.getHandleEvents(), new Predicate<UNWEventModel>() {
            @Override
            public boolean judge(UNWEventModel model) {
                Log.d("devlog", "name: " + model.getName());
                return TextUtils.equals(model.getName(), msg);
            }
        });

        // An unhandled message runs no actions and returns null rather than an empty list.
        if (eventModel != null) {
            exec(eventModel.getActions(), contextInfo);
            // Actions are only scheduled here, so they may still be running when the transitions
            // are returned.
            return getTransition(eventModel.getTransitions());
        }
        return null;
    }

    private List<UNWTransition> getTransition(List<String> transitionIds) {
        // A null or empty id list gives null. Ids with no matching transition are dropped, so the
        // result can be an empty list.
        if (transitionIds == null || transitionIds.isEmpty()) {
            return null;
        }
        List<UNWTransition> transitions = new ArrayList<>();
        for (final String id : transitionIds) {
            UNWTransitionModel transitionModel = ListHelper.find(mStateModel.getTransitions(), new Predicate<UNWTransitionModel>() {
                @Override
                public boolean judge(UNWTransitionModel model) {
                    // Each id is compared with a transition's destination state name, not with a
                    // separate transition id.
                    return TextUtils.equals(model.getDestStateName(), id);
                }
            });
            if (transitionModel != null) {
                transitions.add(new UNWTransition(transitionModel));
            }
        }
        return transitions;
    }

    public void exec(final List<UNWActionModel> actions, final Map<String, Object> contextInfo) {
        //在独立线程中执行 actions
        ThreadUtils.runInBackByFixThread(new Runnable() {
            @Override
            public void run() {
                if (actions != null) {
                    for (UNWActionModel action : actions) {
                        //合并 mStateInfo & contextInfo
                        if (contextInfo != null && !contextInfo.isEmpty()) {
                            mStateInfo.putAll(contextInfo);
                        }
                    }
                }
            }
        });
    }
}
