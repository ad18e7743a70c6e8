/*
 * Holds one home tab type value as an event payload.
 */
package com.taobao.sns.app.home.data;

public class HomeListMoreActivityExpandDataEvent {
    public String typeValue;
}
