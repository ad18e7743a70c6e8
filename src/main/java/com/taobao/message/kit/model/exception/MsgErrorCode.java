/*
 * Defines a fixed catalogue of message-kit error codes as enum constants, each pairing a string
 * code and a short message with an ErrorType that classifies the kind of failure and an ErrorGroup
 * that names the layer it is attributed to. The constructor stores these four values once per
 * constant, and the getters hand them out unchanged. toString joins every field into one line for
 * logging. MsgRTExceptionInfo carries one of these constants as the error code of a runtime
 * report.
 */
package com.taobao.message.kit.model.exception;

/**
 * 异常集合
 *
 */
public enum MsgErrorCode {
    /**
     * The success entry uses code "0" but is still tagged BIZ_ERROR and RIPPLE_SDK like the error
     * entries, so its type and group alone do not mark it as success; compare the constant or its
     * code instead.
     */
    MSG_SUCCESS("0", "successful", ErrorType.BIZ_ERROR,ErrorGroup.RIPPLE_SDK),
    MSG_ERR_TEST("errorCode001", "errorMsg001", ErrorType.BIZ_ERROR,ErrorGroup.MP_ADAPTER),
    /**
     * Codes are kept as strings, so getErrorCode returns text such as "100001", and callers must
     * parse it if they need a number.
     */
    MSG_ERR_REBASE_CONVERSION("100001", "conversation rebaseError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_REBASE_FAILED_CONVERSION("100002", "conversation MSG_ERR_REBASE_FAILED_CONVERSION", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_REBASE_RELATION("100003", "relation_rebaseError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_WW_LOGIN("100004", "ww_loginError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_DP_LOAD("100005", "msgDpLoadError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_MSG_VO_CONVERT("100006", "msgVoConvertError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERROR_MESSAGE_DB("100007", "messageDBError", ErrorType.DB_ERROR,ErrorGroup.RIPPLE_SDK),
    MSG_ERROR_CONVERSATION_DB("100008", "conversationDBError", ErrorType.DB_ERROR,ErrorGroup.RIPPLE_SDK),
    MSG_ERR_WW_MSG("100009", "ww_MsgError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_WW_MSG_SEND("100010", "WWMsgSendError", ErrorType.MP_ERROR,ErrorGroup.MP_ADAPTER),
    MSG_ERR_COUNT_MONITOR("100011", "countOverMaxError", ErrorType.BIZ_ERROR,ErrorGroup.BIZ),
    MSG_ERR_INTENT_PARSE("100012", "intentParse", ErrorType.MP_ERROR,ErrorGroup.BIZ),

    MSG_ERR_TREE_INIT("100013", "msgTreeInit", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_KV_STORE_INIT("100014", "KVStoreInit", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_KV_MMAP_DEMOTE("100014", "KVStoreMMapDemote", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_REBASE_DIFF_BIZTYPE_FIX("100015", "MSG_ERROR_REBASE_DIFF_BIZTYPE_FIX", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_FEED_BACK_ERR("100016", "MSG_ERROR_FEED_BACK_ERR", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_MDC("100017", "MSG_ERROR_MDC", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERR_MONITOR_TERMINATOR("100018", "MONITOR_TERMINATOR", ErrorType.MP_ERROR,ErrorGroup.MP_CORE),
    MSG_ERROR_FEED_CCODE_CHECK("100019", "CCODE_USER_ERROR", ErrorType.BIZ_ERROR,ErrorGroup.BIZ),
    MSG_ERROR_DATA_SDK("100020", "DATA_SDK_ERROR", ErrorType.BIZ_ERROR,ErrorGroup.BIZ),
    /**
     * This is the last constant; the semicolon on the next line closes the list, so a new entry
     * goes after this one with a comma added before it.
     */
    MSG_ERROR_MSG_RENDER_DEGRADE("100021", "MSG_ERROR_MSG_RENDER_DEGRADE_TO_TEXT_VIEW", ErrorType.BIZ_ERROR,ErrorGroup.BIZ)
    ;
    /**
     * Each enum constant is created once, so these values are shared by every piece of code that
     * uses that constant.
     */
    private String errorCode;
    private String errorMsg;
    private String appendMsg = "";
    private String args;
    private ErrorType mErrorType;
    private ErrorGroup mErrorGroup;

    /**
     * Runs once per constant, in declaration order, when the enum class loads; the arguments are
     * always code, message, type, group.
     */
    MsgErrorCode(String errorCode, String errorMsg, ErrorType type,ErrorGroup group) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        mErrorType = type;
        mErrorGroup = group;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getAppendMsg() {
        return appendMsg;
    }

    public String getArgs() {
        return args;
    }

    /**
     * Returns the failure kind that was fixed in this constant's declaration.
     */
    public ErrorType getmErrorType() {
        return mErrorType;
    }

    public ErrorGroup getmErrorGroup() {
        return mErrorGroup;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of all six fields; any field left null prints as the text null
        // through string concatenation.
        return "MsgErrorCode{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                ", appendMsg='" + appendMsg + '\'' +
                ", args='" + args + '\'' +
                ", mErrorType=" + mErrorType +
                ", mErrorGroup=" + mErrorGroup +
                '}';
    }

    /**
     * Names the layer or component an error is attributed to; each constant above picks exactly
     * one.
     */
    public enum ErrorGroup{
        /**
         * 业务
         */
        BIZ,
        /**
         * 平台
         */
        MP_ADAPTER,

        /**
         * 核心
         */
        MP_CORE,

        /**
         * 网络
         */
        NET,

        /**
         * IM SDK
         */
        RIPPLE_SDK;

    }

    /**
     * Names the kind of failure, chosen independently of the ErrorGroup an entry belongs to.
     */
    public enum ErrorType{
        /**
         * JS APP 崩溃
         */
        JS_ERROR,
        BIZ_ERROR,
        MP_ERROR,
        /**
         * 降级
         */
        DEGRAD_ERROR,
        DB_ERROR
    }
}
