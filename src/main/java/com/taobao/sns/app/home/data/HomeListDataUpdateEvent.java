/*
 * Posted with a tab value after that tab's list is expanded in place.
 */
package com.taobao.sns.app.home.data;

public class HomeListDataUpdateEvent {
    public String typeValue;
}
