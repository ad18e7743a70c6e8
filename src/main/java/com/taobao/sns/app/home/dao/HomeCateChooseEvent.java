/*
 * Carries a single int position as an event payload.
 */
package com.taobao.sns.app.home.dao;

public class HomeCateChooseEvent {
    public int mPos;
}
