/*
 * Holds one home tab type value as an event payload.
 */
package com.taobao.sns.app.home.data;

public class HomeListMoreActivityCatExpandDataEvent {
    public String typeValue;
}
