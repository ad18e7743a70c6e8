/*
 * Checked exception carrying an optional message, for failures while handling plan config content.
 */
package com.taobao.android.upp.syncconfig.configcontent;

public class PlanConfigContentDisposeException extends Exception {


    private static final long serialVersionUID = 1L;


    public PlanConfigContentDisposeException(){
        super();
    }

    public PlanConfigContentDisposeException(String message){
        super(message);
    }
}
