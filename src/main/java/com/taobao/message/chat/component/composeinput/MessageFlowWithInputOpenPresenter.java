/*
 * Holds integer request codes for map, album and take-picture results, plus string keys for target
 * nick and conversation.
 */
package com.taobao.message.chat.component.composeinput;

public class MessageFlowWithInputOpenPresenter {
    public static final int REQUEST_CODE_MAP = 100;
    public static final int REQUEST_CODE_ALBUM = 101;
    public static final int REQUEST_CODE_TAKE_PICTURE = 102;

    public static final String KEY_TARGET_NICK = "targetNick";

    public static final String KEY_CONVERSATION = "conversation";


}
