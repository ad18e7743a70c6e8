package com.taobao.message.container.common.mvp;

/**
 * Lets a presenter drop states before they reach the view: equals() tells that the next state
 * repeats the previous one, filter() that a state is not to be shown.
 */
public interface IStateComputer<STATE> {
    boolean equals(STATE prevState, STATE nextState);

    boolean filter(STATE state);
}
