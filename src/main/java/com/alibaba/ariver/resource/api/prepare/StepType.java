package com.alibaba.ariver.resource.api.prepare;

/**
 * The steps a mini-app launch prepares in: set up the app info, update it, make the package
 * available offline, and start.
 */
public enum StepType {
    SETUP,
    UPDATE,
    OFFLINE,
    START
}
