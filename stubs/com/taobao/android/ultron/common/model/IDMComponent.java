/* Stand-in for the ultron data model's IDMComponent (outside SDK): one component of a page
 * answer, with its data and fields, its place in the tree and its events, as the page code reads
 * and writes it. */
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.message.MessageChannel;

import java.util.List;
import java.util.Map;

public interface IDMComponent {
    String getKey();

    String getTag();

    String getType();

    String getId();

    /** The component's whole JSON: tag, type, id, fields, events. */
    JSONObject getData();

    JSONObject getFields();

    IDMComponent getParent();

    List<IDMComponent> getChildren();

    String getContainerType();

    JSONObject getContainerInfo();

    Map<String, List<IDMEvent>> getEventMap();

    Map<String, Object> getExtMap();

    /** 0 hides the component. */
    int getStatus();

    MessageChannel getMessageChannel();

    void setMessageChannel(MessageChannel messageChannel);

    /** Sets one field. */
    void writeFields(String key, Object value);

    /** Puts the keys of data into the fields; with isSubmit the component is marked for the next submit. */
    void writeBackData(JSONObject data, boolean isSubmit);
}
