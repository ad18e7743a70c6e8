/*
 * Serializable value for a quoted message: a type number t, the sender and the quoted content.
 * These are filled either by the three-argument constructor or by the setters. checkIsValid
 * accepts a quote only when all three are filled in. Each accessor, toString and checkIsValid
 * forwards to the static $ipChange hook when one is set.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.TextUtils;

import java.io.Serializable;

public class Quote implements Serializable {
    public static transient volatile /*synthetic*/ IpChange $ipChange;
    private String cont;
    private String sender;
    private int t;

    public Quote() {
    }

    /**
     * The constructor assigns the fields directly with no $ipChange check, so it runs its own body
     * even when a hook is installed.
     */
    public Quote(int type2, String sender2, String cont2) {
        this.t = type2;
        this.sender = sender2;
        this.cont = cont2;
    }

    public int getT() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getT.()I", new Object[]{this})).intValue();
        }
        return this.t;
    }

    public void setT(int type2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setT.(I)V", new Object[]{this, new Integer(type2)});
            return;
        }
        this.t = type2;
    }

    public String getSender() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getSender.()Ljava/lang/String;", new Object[]{this});
        }
        return this.sender;
    }

    public void setSender(String sender2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setSender.(Ljava/lang/String;)V", new Object[]{this, sender2});
            return;
        }
        this.sender = sender2;
    }

    public String getCont() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCont.()Ljava/lang/String;", new Object[]{this});
        }
        return this.cont;
    }

    public void setCont(String cont2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCont.(Ljava/lang/String;)V", new Object[]{this, cont2});
            return;
        }
        this.cont = cont2;
    }

    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // A null sender or cont prints as the text null inside the quotes, for example Quote{t=1,
        // sender='null', cont='hi'}.
        return "Quote{t=" + this.t + ", sender='" + this.sender + '\'' + ", cont='" + this.cont + '\'' + '}';
    }

    public boolean checkIsValid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("checkIsValid.()Z", new Object[]{this})).booleanValue();
        }
        // A valid quote needs t above zero and both strings non-empty by TextUtils.isEmpty. For
        // example, t=0 with sender "a" and cont "b" fails on the first test. The no-arg Quote
        // fails the same way, because its t starts at 0.
        return this.t > 0 && !TextUtils.isEmpty(this.sender) && !TextUtils.isEmpty(this.cont);
    }
}
