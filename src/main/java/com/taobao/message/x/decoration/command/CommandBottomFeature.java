/*
 * Adds a bottom operation frame to a chat's component group when the chat's business data carries
 * a URL at bottomInteract.url. On componentWillMount it parses the runtime context's business-data
 * JSON as an object, and only for a non-empty URL does it build a FrameComponent with the fixed
 * bottom-area id and that URL in its props.
 */
package com.taobao.message.x.decoration.command;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.x.decoration.operationarea.frame.FrameComponent;
import com.taobao.message.x.decoration.operationarea.frame.FrameContract;

@ExportExtension
public class CommandBottomFeature extends ChatBizFeature {
    private static final String TAG = "CommandBottomFeature";
    /**
     * Fixed id set on the assembled frame, marking it as the bottom operation area.
     */
    public static final String ID_BOTTOM_AREA = "mpm_bottom_operation_area";
    public static final String NAME = "extension.message.chat.commandBottom";


    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // Stays null unless both the bottomInteract object and its url key are present; a parsing
        // failure also leaves it null.
        String url = null;
        try {
            String biz = componentGroup.getRuntimeContext().getBizData();
            JSONObject jsonObject = JSON.parseObject(biz);
            if (jsonObject.containsKey("bottomInteract")) {
                JSONObject bottomInteract = jsonObject.getJSONObject("bottomInteract");
                if (bottomInteract.containsKey("url")) {
                    url = bottomInteract.getString("url");
                }
            }

        } catch (Exception e) {
            // Failures are only logged, so mounting goes on without the bottom area.
            MessageLog.e(TAG, e.toString());
        }
        // Example: bizData {"bottomInteract":{"url":"u"}} gives url "u" and one frame; a missing
        // key or an empty url adds none.
        if (!TextUtils.isEmpty(url)) {
            FrameComponent frameComponent = new FrameComponent();
            frameComponent.setId(ID_BOTTOM_AREA);
            FrameContract.Props props = new FrameContract.Props();
            props.setUrl(url);
            componentGroup.assembleComponent(frameComponent, props);
        }

    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
