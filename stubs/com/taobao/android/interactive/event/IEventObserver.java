/* Stand-in for the interactive video SDK's event observer (outside SDK): names the events it wants and gets each with its data. */
package com.taobao.android.interactive.event;

public interface IEventObserver {

    String[] observeEvents();

    void onEvent(String event, Object data);
}
