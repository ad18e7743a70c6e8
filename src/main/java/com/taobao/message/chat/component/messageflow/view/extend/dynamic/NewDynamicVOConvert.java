/*
 * Builds a DynamicTemplate from the dynamic_msg_content entry in the origin message's ext map,
 * which holds a JSON array either already parsed or as text. The first item with platform 2 or 3
 * that has a usable key decides the result. A templateId item retypes the message, stores its data
 * in the local ext and returns null, while a value item is inflated through the shared
 * DynamicInflater. With no such item, an empty template is returned.
 */
package com.taobao.message.chat.component.messageflow.view.extend.dynamic;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;

public class NewDynamicVOConvert {

    private static final String DYNAMIC_MSG_CONTENT_KEY = "dynamic_msg_content";
    private static final String PLATFORM_KEY = "platform";
    private static final String VALUE = "value";
    public static final String TEMPLATE_ID = "templateId";
    public static final String TEMPLATE_DATA = "templateData";

    private DynamicInflater dynamicInflater;

    public NewDynamicVOConvert() {
        dynamicInflater = new DynamicInflaterBuilder(Env.getApplication()).build();
    }

    public DynamicTemplate convert(MessageVO messageVO) {
        // The origin message must be a Message, and this cast sits outside the try block.
        Message message = (Message) messageVO.originMessage;
        DynamicTemplate dynamicTemplate = new DynamicTemplate();
        try {
            if (message.getExt() != null && message.getExt().containsKey(DYNAMIC_MSG_CONTENT_KEY)) {
                Object dataValue = message.getExt().get(DYNAMIC_MSG_CONTENT_KEY);
                JSONArray jataArray = null;
                if (dataValue instanceof JSONArray) {
                    jataArray = (JSONArray) dataValue;
                } else if (dataValue instanceof String) {
                    jataArray = JSON.parseArray((String) dataValue);
                } else {
                    if (Env.isDebug()) {
                        throw new RuntimeException("dataValue type = " + dataValue.getClass().getName());
                    }
                }
                if (jataArray != null) {
                    // Each matching branch returns at once, so later items are ignored; items that
                    // are not objects, have another platform or lack both keys are skipped.
                    for (Object item : jataArray) {
                        if (item instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) item;
                            // getInteger returns a boxed value, so an item without platform throws
                            // on unboxing; the catch below turns that into an empty template in
                            // release builds and a crash in debug.
                            int platform = jsonObject.getInteger(PLATFORM_KEY);

                            if (platform == 2 || platform == 3) {//使用platform:2和platform:3的内容铺卡片

                                if (jsonObject.containsKey(TEMPLATE_ID) && jsonObject.containsKey(TEMPLATE_DATA)) {

                                    //bc动态模版，使用bc提供的动态卡片的内容
                                    JSONObject templateInfo = jsonObject;
                                    // The template id becomes the type of both the Message and the
                                    // view; for example, templateId 105 makes msgType 105.
                                    int templateId = templateInfo.getInteger(TEMPLATE_ID);
                                    message.setMsgType(templateId);
                                    messageVO.msgType = message.getMsgType();
                                    // templateData is read as text and parsed into a JSONObject,
                                    // which is stored in the local ext beside the bc marker.
                                    JSONObject templateData = JSON.parseObject(jsonObject.getString(TEMPLATE_DATA));
                                    message.getLocalExt().put("dinamicxConvertData", templateData);
                                    message.getLocalExt().put("convertFrom", "bc");//标记为 bc 动态卡片

                                    // Returning null makes DynamicMessageConverter reject the
                                    // message even though it has already been changed here.
                                    return null;
                                } else if (jsonObject.containsKey(VALUE)) {
                                    // The value is serialized back to a JSON string, kept as
                                    // templateContent and inflated; a null inflation result
                                    // discards the template.
                                    dynamicTemplate.templateContent = JSON.toJSONString(jsonObject.get(VALUE));
                                    dynamicTemplate.mTemplate = dynamicInflater.inflateTemplate(dynamicTemplate.templateContent);
                                    if (dynamicTemplate.mTemplate == null) {
                                        return null;
                                    }
                                    dynamicTemplate.status = 3;
                                    return dynamicTemplate;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (Env.isDebug()) throw new RuntimeException(e);
        }

        // Reached when no item matched or a release-build exception was swallowed;
        // DynamicMessageConverter still accepts this empty template as content.
        return dynamicTemplate;
    }
}
