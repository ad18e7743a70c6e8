/*
 * Declares a single no-argument callback, act.
 */
package com.taobao.sns.views.dialog;

public interface IISDialogAction {

    void act();
}
