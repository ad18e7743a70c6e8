/*
 * A Button that holds an ROButtonCommand and runs it whenever a click is performed, before the
 * normal click handling. setButtonCommand stores the command in mButtonCommand, and performClick
 * reads it without a null check, so a command must be set before the first click. Both methods
 * first check the static $ipChange. When it is set, they pass the call to its ipc$dispatch with a
 * signature string and the arguments instead of running their own body.
 */
package com.taobao.sns.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.app.web.rebate.ROButtonCommand;

public class CommandButton extends Button {
    public static transient volatile IpChange $ipChange;
    /**
     * Written only by setButtonCommand and read on every performClick.
     */
    private ROButtonCommand mButtonCommand;

    public CommandButton(Context context) {
        super(context);
    }

    public CommandButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonCommand(ROButtonCommand command){
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setButtonCommand.(Lcom/taobao/sns/app/web/rebate/ROButtonCommand;)V",new Object[]{this, command});
        }
        else
        this.mButtonCommand = command;
    }

    @Override
    public boolean performClick() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("performClick.()Z",new Object[]{this})).booleanValue();
        }
        else {
            // This runs ahead of super.performClick, so the command executes before any
            // OnClickListener attached to the button, and the returned value comes only from the
            // superclass call.
            mButtonCommand.execute();
            return super.performClick();
        }
    }

    // Routes hot-swapped code back to the superclass implementation, keyed by the method signature's hash.
    public static Object ipc$super(CommandButton button, String methodName, Object... args) {
        try {
            if (methodName.hashCode() != 1774009266) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/views/common/CommandButton"));
            }
            boolean performClick = button.super$performClick();
            return new Boolean(performClick);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable unchecked, without wrapping it. The declared RuntimeException return
     * type lets callers write throw rethrow$(...) so the compiler treats that branch as ending
     * there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method such as ipc$super cannot call super, so this private wrapper exposes the
     * Button version of performClick and skips the override above.
     */
    private boolean super$performClick() {
        return super.performClick();
    }
}
