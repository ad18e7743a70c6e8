/*
 * Unchecked exception for the upload core that carries an integer status code alongside its
 * message. The codes and their messages are constant pairs in the nested Code and Message
 * interfaces. generateExceptionByCode turns a code into a new exception with its paired message.
 * generateAndHandleExceptionByCode also passes that exception to the shared
 * UploadExceptionHandlerProxy singleton before returning it, so a handler must already be set
 * there.
 */
package com.alibaba.sharkupload.core.exception;

public class UploadException extends RuntimeException {


    /**
     * 异常构造函数
     *
     * @param code 自定义异常状态码，需要使用 {@link UploadException.Code} 中定义的code模型
     */
    public UploadException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Constructors that take only a cause leave code at its default of 0, which matches none of
     * the Code constants.
     */
    public UploadException(Throwable cause) {
        super(cause);
    }

    public UploadException(Throwable cause, String message) {
        super(message, cause);
    }

    /**
     * 自定义异常状态码
     */
    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Only CODE_REINIT, CODE_NULL_REQUEST and CODE_GENERATE_KEY_ERROR map to their own pair. Any
     * other value, including defined codes such as CODE_FILE_NO_FOUND, yields CODE_UNKOWN_ERROR
     * with its message. For example, 0xff01 gives code 0xff01 with the null-request message, while
     * 0xffa5 gives 0xffff.
     */
    public static UploadException generateExceptionByCode(int errorCode) {
        UploadException exception;
        switch (errorCode) {
            case Code.CODE_REINIT:
                exception = new UploadException(Code.CODE_REINIT, Message.CODE_REINIT);
                break;
            case Code.CODE_NULL_REQUEST:
                exception = new UploadException(Code.CODE_NULL_REQUEST, Message.CODE_NULL_REQUEST);
                break;
            case Code.CODE_GENERATE_KEY_ERROR:
                exception = new UploadException(Code.CODE_GENERATE_KEY_ERROR, Message.CODE_GENERATE_KEY_ERROR);
                break;
            default:
                exception = new UploadException(Code.CODE_UNKOWN_ERROR, Message.CODE_UNKOWN_ERROR);
                break;
        }
        return exception;
    }

    /**
     * The exception is returned, not thrown, so the caller decides whether to throw it after the
     * handler has seen it.
     */
    public static UploadException generateAndHandleExceptionByCode(int errorCode) {
        UploadException exception = generateExceptionByCode(errorCode);
        UploadExceptionHandlerProxy.getInstance().handle(exception);
        return exception;
    }

    public interface Message {

        /**
         * 不允许重复初始化service
         */
        String CODE_REINIT = "不允许重复初始化service";
        /**
         * 上传请求为空
         */
        String CODE_NULL_REQUEST = "request不能为Null";
        /**
         * 网络无连接
         */
        String CODE_NETWORK_NO_CONNECT = "网络无连接";

        /**
         * 文件不存在或者长度为0
         */
        String MESSAGE_FILE_NO_FOUND = "文件不存在或者长度为0";
        /**
         * 文件filekey计算出错(文件不存在或者长度为0)
         */
        String CODE_GENERATE_KEY_ERROR = "文件filekey计算出错(文件不存在或者长度为0)";

        /**
         * uploadResult为空
         */
        String CODE_EMPTY_UPLOAD_RESULT = "uploadResult is null,unkown error";

        /**
         * 上传成功返回的地址异常
         */
        String CODE_EMPTY_FILE_URL = "上传成功，但是没有返回文件服务端地址";

        /**
         * 分片0大小异常
         */
        String CODE_ZERO_SEGEMENT_SIZE = "文件分片不能为0";


        /**
         * 复制文件发生错误
         */
        String CODE_COPY_FILE = "复制文件发生错误";

        /**
         * 未知异常
         */
        String CODE_UNKOWN_ERROR = "未知错误";

    }

    /**
     * Each code pairs with the Message constant of the same name, except CODE_FILE_NO_FOUND, whose
     * message is MESSAGE_FILE_NO_FOUND.
     */
    public interface Code {



        int CODE_REINIT = 0xff00;
        /**
         * 上传请求为空
         */
        int CODE_NULL_REQUEST = 0xff01;

        /**
         * 网络无连接
         */
        int CODE_NETWORK_NO_CONNECT = 0xffa5;

        /**
         * 文件不存在或者长度为0
         */
        int CODE_FILE_NO_FOUND = 0xffa0;
        /**
         * 文件filekey计算出错(文件不存在或者长度为0)
         */
        int CODE_GENERATE_KEY_ERROR = 0xffa1;

        /**
         * uploadResult为空
         */
        int CODE_EMPTY_UPLOAD_RESULT = 0xffa3;

        /**
         * 上传成功返回的地址异常
         */
        int CODE_EMPTY_FILE_URL = 0xffa2;

        /**
         * 分片0大小异常
         */
        int CODE_ZERO_SEGEMENT_SIZE = 0xffa4;

        /**
         * 复制文件发生错误
         */
        int CODE_COPY_FILE = 0xffa6;

        /**
         * 未知异常
         */
        int CODE_UNKOWN_ERROR = 0xffff;
    }
}
