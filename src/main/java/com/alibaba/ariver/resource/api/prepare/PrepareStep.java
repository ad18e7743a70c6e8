package com.alibaba.ariver.resource.api.prepare;

/**
 * One step of a launch's preparation, by its type.
 */
public class PrepareStep {
    private final StepType mType;

    public PrepareStep(StepType type) {
        mType = type;
    }

    public StepType getType() {
        return mType;
    }
}
