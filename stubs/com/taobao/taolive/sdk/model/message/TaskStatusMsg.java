/* Stand-in for the live SDK's TaskStatusMsg (outside SDK): a fan task's state. */
package com.taobao.taolive.sdk.model.message;

public class TaskStatusMsg {
    public String currentLevel;
}
