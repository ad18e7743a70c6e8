/*
 * Process-wide singleton that forwards each handled UploadException to one pluggable
 * IUploadExceptionHandler. handle calls the delegate directly, so setProxy must run before the
 * first handle call. A later setProxy replaces the delegate for all callers.
 */
package com.alibaba.sharkupload.core.exception;

public class UploadExceptionHandlerProxy implements IUploadExceptionHandler {

    private static UploadExceptionHandlerProxy instance = new UploadExceptionHandlerProxy();

    public static UploadExceptionHandlerProxy getInstance() {
        return instance;
    }

    private UploadExceptionHandlerProxy() {
    }

    private IUploadExceptionHandler sProxy;

    public void setProxy(IUploadExceptionHandler proxy) {
        sProxy = proxy;
    }


    @Override
    public void handle(UploadException e) {
        sProxy.handle(e);
    }

    /**
     * Only CODE_REINIT maps to its own pair; every other code becomes CODE_UNKOWN_ERROR, a
     * narrower mapping than UploadException.generateExceptionByCode.
     */
    public static UploadException generateExceptionByCode(int errorCode) {
        switch (errorCode) {
            case UploadException.Code.CODE_REINIT:
                return new UploadException(UploadException.Code.CODE_REINIT, UploadException.Message.CODE_REINIT);
            default:
                return new UploadException(UploadException.Code.CODE_UNKOWN_ERROR, UploadException.Message.CODE_UNKOWN_ERROR);
        }
    }

    public static UploadException generateAndHandleExceptionByCode(int errorCode) {
        UploadException exception = generateExceptionByCode(errorCode);
        getInstance().handle(exception);
        return exception;
    }

}
