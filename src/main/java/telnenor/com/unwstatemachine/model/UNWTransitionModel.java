package telnenor.com.unwstatemachine.model;

/**
 * A transition of a state, named by the state it leads to.
 */
public class UNWTransitionModel {
    private String destStateName;

    public String getDestStateName() {
        return destStateName;
    }

    public void setDestStateName(String destStateName) {
        this.destStateName = destStateName;
    }
}
