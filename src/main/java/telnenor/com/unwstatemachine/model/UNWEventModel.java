package telnenor.com.unwstatemachine.model;

import java.util.List;

/**
 * A message that a state handles: the actions it runs and the names of the states it may move to.
 */
public class UNWEventModel {
    private String name;
    private List<UNWActionModel> actions;
    private List<String> transitions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UNWActionModel> getActions() {
        return actions;
    }

    public void setActions(List<UNWActionModel> actions) {
        this.actions = actions;
    }

    public List<String> getTransitions() {
        return transitions;
    }

    public void setTransitions(List<String> transitions) {
        this.transitions = transitions;
    }
}
