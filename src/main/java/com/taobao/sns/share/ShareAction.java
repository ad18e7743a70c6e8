/*
 * Declares the action codes, the action key and two callbacks for reporting token actions and
 * share results.
 */
package com.taobao.sns.share;

public interface ShareAction {
    
    int SINA_ACTION = 1;
    int COPY_TAO_TAOKEN = 2;
    int CANCEL = 3;
    int PASTE = 4;
    
    String ACTION = "action";
    
    void tokenAction(int action, String cmd, String topic);
    
    void dotTopicAction(int from, String channel, String ret, String topicId, String itemId);
}
