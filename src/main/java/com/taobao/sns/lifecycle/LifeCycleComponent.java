/*
 * Callbacks a component gets as its host becomes visible, partly or fully hidden, visible again
 * after being fully hidden, or destroyed.
 */
package com.taobao.sns.lifecycle;

public interface LifeCycleComponent {
    void onBecomesPartiallyInvisible();

    void onBecomesTotallyInvisible();

    void onBecomesVisible();

    void onBecomesVisibleFromTotallyInvisible();

    void onDestroy();
}
