package com.ixvanor.support.unwlogger;

/**
 * A log record of a failure, with its error code and the steps traced before it.
 */
public class ErrorContent extends LogContent {
    protected String errorCode;
    protected UNWLogTracer tracer;

    public ErrorContent() {
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setTracer(UNWLogTracer tracer) {
        this.tracer = tracer;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append(", errorCode=").append(errorCode);
        if (tracer != null) {
            builder.append(", trace=").append(tracer.toString());
        }
        return builder.toString();
    }
}
