/* Stand-in for the file uploader's TaskError (outside SDK): why an upload failed. */
package com.uploader.export;

public class TaskError {

    /** e.g. "-1" for no answer, or the HTTP status of a refused upload. */
    public String code;
    public String subcode;
    public String info;

    public TaskError() {
    }

    public TaskError(String code, String subcode, String info) {
        this.code = code;
        this.subcode = subcode;
        this.info = info;
    }

    @Override
    public String toString() {
        return "TaskError[code=" + code + ",subcode=" + subcode + ",info=" + info + "]";
    }
}
