/* Stand-in for the member SDK's gateway answer (outside SDK; sign-in): the answer's code and message and its data
 * read into the class the caller asked for (returnValue). */
package com.ali.user.open.core.model;

public class RpcResponse<T> {
    public int code;
    public String codeGroup;
    public String message;
    public T returnValue;
}
