/*
 * Plays the serving side of a cross-process call, with the nested Counter as the service class.
 * call() wraps a service name, a time stamp, a method name and parameter wrappers into a Call. The
 * new-instance handler under t1 must run first, because later method calls find the made instance
 * by that time stamp. The test checks that totals accumulate on that one instance, that an unknown
 * time stamp raises IPCException code 22, and that a getter handler for getCounter raises code 40.
 */
package com.taobao.aranger.core.handler.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.handler.reply.impl.GetInstanceReplyHandler;
import com.taobao.aranger.core.handler.reply.impl.MethodInvokeReplyHandler;
import com.taobao.aranger.core.handler.reply.impl.NewInstanceReplyHandler;
import com.taobao.aranger.core.wrapper.MethodWrapper;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.core.wrapper.ServiceWrapper;
import com.taobao.aranger.exception.IPCException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The serving side of a cross-process call: a service is made under the caller's id, then its methods run by name. */
@RunWith(RobolectricTestRunner.class)
public class ReplyHandlerTest {

    /**
     * A stateful service class, so repeated calls can show that they reach the same instance.
     */
    public static class Counter {
        private int total;

        public int add(int amount, Integer more) {
            total += amount + more;
            return total;
        }

        public Counter getCounter() {
            return this;
        }
    }

    /**
     * Each argument gets its own parameter wrapper, and the time stamp is the key that ties a
     * method call to an instance made earlier.
     */
    private static Call call(String timeStamp, String method, Object... args) {
        ParameterWrapper[] params = new ParameterWrapper[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = ParameterWrapper.obtain().setData(args[i]);
        }
        return new Call(ServiceWrapper.obtain().setServiceName(Counter.class.getName()).setTimeStamp(timeStamp),
                MethodWrapper.obtain().setMethodName(method), params);
    }

    @Test
    public void aMadeServiceAnswersItsMethodsAndAMissingOneOrANonStaticGetterFails() throws Exception {
        new NewInstanceReplyHandler(call("t1", "Counter")).invoke(new Object[0]);
        // 2 + 3 gives 5; the next call adds 1 + 3 to the same total, giving 9.
        assertEquals(5, new MethodInvokeReplyHandler(call("t1", "add", 2, 3)).invoke(new Object[]{2, 3}));
        assertEquals(9, new MethodInvokeReplyHandler(call("t1", "add", 1, 3)).invoke(new Object[]{1, 3}));
        try {
            new MethodInvokeReplyHandler(call("unknown", "add", 2, 3)).invoke(new Object[]{2, 3});
            fail();
        } catch (IPCException e) {
            assertEquals(22, e.getErrorCode());
        }
        try {
            // The failure is raised by the constructor itself, before any invoke.
            new GetInstanceReplyHandler(call("t2", "getCounter"));
            fail();
        } catch (IPCException e) {
            assertEquals(40, e.getErrorCode());
        }
    }
}
