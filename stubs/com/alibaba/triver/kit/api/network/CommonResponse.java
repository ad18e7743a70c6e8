/* Stand-in for the mini-app kit's request answer (outside SDK): success with the parsed data, or the error code and message. */
package com.alibaba.triver.kit.api.network;

public class CommonResponse<T, E> {

    public boolean success;
    public T successData;
    public String errorCode;
    public String errorMsg;
}
