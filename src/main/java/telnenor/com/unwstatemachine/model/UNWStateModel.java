/*
 * Plain data holder for one state of a state machine description, filled through setters and read
 * through getters; it checks nothing, so every field is null until set.
 */
package telnenor.com.unwstatemachine.model;

import java.util.List;

/**
 * One state: the actions run on entering and leaving it, the messages it handles and its transitions.
 */
public class UNWStateModel {
    private String name;
    /**
     * Action lists run when the state is entered and left; either may be null.
     */
    private List<UNWActionModel> enterActions;
    private List<UNWActionModel> exitActions;
    /**
     * Each event names its destination states as plain strings, unlike the transition objects
     * below.
     */
    private List<UNWEventModel> handleEvents;
    /**
     * Each entry names its target state, which UNWTransition reads through getDestStateName.
     */
    private List<UNWTransitionModel> transitions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<UNWActionModel> getEnterActions() {
        return enterActions;
    }

    public void setEnterActions(List<UNWActionModel> enterActions) {
        this.enterActions = enterActions;
    }

    public List<UNWActionModel> getExitActions() {
        return exitActions;
    }

    public void setExitActions(List<UNWActionModel> exitActions) {
        this.exitActions = exitActions;
    }

    public List<UNWEventModel> getHandleEvents() {
        return handleEvents;
    }

    public void setHandleEvents(List<UNWEventModel> handleEvents) {
        this.handleEvents = handleEvents;
    }

    public List<UNWTransitionModel> getTransitions() {
        return transitions;
    }

    public void setTransitions(List<UNWTransitionModel> transitions) {
        this.transitions = transitions;
    }
}
