package com.alibaba.ariver.tracedebug.executor;

/**
 * Runs a script in the page and gives back its result as text.
 */
public interface InjectJsAction {
    String onInject(String js);
}
