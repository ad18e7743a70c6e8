/*
 * Empty type whose instances serve as the content of loading-row messages.
 */
package com.taobao.message.chat.message.loading;

public class Loading {

}
