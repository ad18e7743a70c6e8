/*
 * Binds a target through a companion binder class named after it: the target's class name plus
 * "$$Binder", loaded with the target's own class loader and created with its no-argument
 * constructor. A fresh binder is made on every call and none is kept. injectComponent and inject
 * return the binder's Observable, and they turn each caught reflective failure into an error
 * Observable.
 */
package com.taobao.message.container.annotation.model;

import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.Observable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InjectHelper {
    public static transient volatile IpChange $ipChange;

    public static void injectService(Object target, String identifier){
        try {
           // For a target of class com.example.ChatPage this loads com.example.ChatPage$$Binder,
           // and a nested Outer$Inner gives Outer$Inner$$Binder. A missing or uncreatable binder
           // leaves the target unbound, and nothing is reported.
           TargetBinder binder = (TargetBinder) target.getClass().getClassLoader().loadClass(target.getClass().getName() + "$$Binder").newInstance();
           binder.bind(target,identifier);
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
        } catch (IllegalAccessException e) {
        }
    }

    public static Observable<InjectResult> injectComponent(Object target, Object component){
        try {
            TargetBinder binder = (TargetBinder) target.getClass().getClassLoader().loadClass(target.getClass().getName() + "$$Binder").newInstance();
            return binder.bind(target,component);
        } catch (ClassNotFoundException e) {
            return Observable.error(e);
        } catch (InstantiationException e) {
            return Observable.error(e);
        } catch (IllegalAccessException e) {
            return Observable.error(e);
        }
    }

    public static Observable<InjectResult> inject(Object target, Object context){
        try {
            Class<?> clazz = target.getClass().getClassLoader().loadClass(target.getClass().getName() + "$$Binder");

            Method method = Class.forName("com.taobao.message.container.common.custom.protocol.OpenContext")
                    .getMethod("getIdentifier");
            Object identifier = method.invoke(context);
            // Two binder instances are used in order. The first binds the identifier read through
            // OpenContext.getIdentifier, and its result is dropped. The second binds the whole
            // context and supplies the returned Observable.
            TargetBinder binder = (TargetBinder) clazz.newInstance();
            binder.bind(target,(String)identifier);
            binder = (TargetBinder) clazz.newInstance();
            return binder.bind(target,context);
        } catch (ClassNotFoundException e) {
            return Observable.error(e);
        } catch (InstantiationException e) {
            return Observable.error(e);
        } catch (IllegalAccessException e) {
            return Observable.error(e);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return Observable.error(e);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            return Observable.error(e);
        }
    }
}
