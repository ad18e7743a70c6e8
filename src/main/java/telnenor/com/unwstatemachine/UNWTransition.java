package telnenor.com.unwstatemachine;

import telnenor.com.unwstatemachine.model.UNWTransitionModel;

/**
 * A move of the state machine to the state that its model names.
 */
public class UNWTransition {
    private final UNWTransitionModel mModel;

    public UNWTransition(UNWTransitionModel model) {
        mModel = model;
    }

    public String getDestStateName() {
        return mModel.getDestStateName();
    }
}
