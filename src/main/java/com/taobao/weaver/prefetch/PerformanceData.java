package com.taobao.weaver.prefetch;

/**
 * How a prefetch went: the handler that fetched, the request and read times (ms), the url and the result.
 */
public class PerformanceData {

    public String url;

    public String handler;

    public long requestTime;

    public long readTime;

    public PFResult status;

    public enum PFResult {
        SUCCESS("0", "success"),
        EXCEPT("1", "exception"),
        DATA_EXPIRED("2", "data expired"),
        NO_PREFETCH_DATA("3", "no prefetch data");

        private String code;
        private String msg;

        PFResult(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
