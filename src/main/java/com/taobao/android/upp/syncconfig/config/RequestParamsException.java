/*
 * Checked throwable for an empty plan parameter; it extends Throwable, so catch(Exception) misses
 * it.
 */
package com.taobao.android.upp.syncconfig.config;

public class RequestParamsException extends Throwable {

    private static final long serialVersionUID = 1L;


    public RequestParamsException(){
        super();
    }

    public RequestParamsException(String message){
        super(message);
    }
}
