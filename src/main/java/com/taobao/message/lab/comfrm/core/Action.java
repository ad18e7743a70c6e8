/*
 * Describes an action as a name plus fixed untyped slots: two ints, two longs, two booleans and
 * one Object payload. Both constructors are private, so instances come from Action.Build, which
 * fills the slots through chained setters and hands the instance back from build().
 */
package com.taobao.message.lab.comfrm.core;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Action定义
 */
@Keep
public class Action implements Serializable {
    private String name;
    /**
     * These fields are public, so an action can still change after it is built. Unset slots keep
     * the Java defaults of 0, false and null.
     */
    public int intArg0;
    public int intArg1;
    public long longArg0;
    public long longArg1;
    public boolean boolArg0;
    public boolean boolArg1;
    /**
     * The class is Serializable, but data is a plain Object, so serializing an action works only
     * when the payload is serializable too.
     */
    public Object data;

    private Action(){}
    private Action(String name){
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public int getIntArg0() {
        return intArg0;
    }

    public int getIntArg1() {
        return intArg1;
    }

    public long getLongArg0() {
        return longArg0;
    }

    public long getLongArg1() {
        return longArg1;
    }

    public boolean isBoolArg0() {
        return boolArg0;
    }

    public boolean isBoolArg1() {
        return boolArg1;
    }

    public Object getData() {
        return data;
    }
    public static class Build{
        /**
         * build() returns this same instance rather than a copy, so setters called on the builder
         * afterward still change an action already handed out.
         */
        private Action action;
        public Build(String name){
            action = new Action(name);
        }
        public Build intArg0(int intArg0){
            action.intArg0 = intArg0;
            return this;
        }
        public Build intArg1(int intArg1){
            action.intArg1 = intArg1;
            return this;
        }
        public Build longArg0(long longArg0){
            action.longArg0 = longArg0;
            return this;
        }
        public Build longArg1(long longArg1){
            action.longArg1 = longArg1;
            return this;
        }
        public Build boolArg0(boolean boolArg0){
            action.boolArg0 = boolArg0;
            return this;
        }
        public Build boolArg1(boolean boolArg1){
            action.boolArg1 = boolArg1;
            return this;
        }
        public Build data(Object data){
            action.data = data;
            return this;
        }
        public Action build(){
            return action;
        }
    }
}
