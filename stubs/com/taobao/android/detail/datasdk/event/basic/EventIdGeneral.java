/* Stand-in for the detail data SDK's event ids (outside SDK): the id of an event class, the same for the class
 * wherever it is asked (its name's hash). */
package com.taobao.android.detail.datasdk.event.basic;

public class EventIdGeneral {

    public static int getEventID(Class<?> eventClass) {
        return eventClass.getName().hashCode();
    }
}
