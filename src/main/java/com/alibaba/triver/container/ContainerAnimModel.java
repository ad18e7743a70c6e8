package com.alibaba.triver.container;

import java.io.Serializable;

/**
 * The window animations of a mini-app container: those the started container enters with and
 * those the activity behind it runs. 0 means no animation.
 */
public class ContainerAnimModel implements Serializable {
    public int frontEnterAnim;
    public int backgroundEnterAnim;
    public int frontExitAnim;
    public int backgroundExitAnim;
}
