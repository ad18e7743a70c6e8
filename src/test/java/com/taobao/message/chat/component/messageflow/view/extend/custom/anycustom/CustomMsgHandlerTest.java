/*
 * Checks that CustomMsgHandler.convert reads the JSON string stored under "internal" in a type-109
 * message's original data and puts a LastViewHint into the MessageVO, carrying that JSON's lastTip
 * unchanged.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.anycustom;

import static org.junit.Assert.assertEquals;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint.LastViewHint;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Custom messages of the chat's message flow become the view objects that their item shows. */
@RunWith(RobolectricTestRunner.class)
public class CustomMsgHandlerTest {

    @Test
    public void aLastViewHintWithoutHeaderShowsItsTip() {
        // Sets the global app context from Robolectric's application before any conversion runs.
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        Map<String, Object> data = new HashMap<>();
        // The payload is a JSON string, not a map: customType 104 with a lastTip and no header
        // field is the case this test covers.
        data.put("internal", "{\"customType\":104,\"lastTip\":\"上次看到这里\"}");
        Message message = new Message();
        message.setMsgType(109);
        message.setOriginalData(data);
        MessageVO vo = CustomMsgHandler.convert(message, new MessageVO());
        // The cast throws ClassCastException if convert put anything other than a LastViewHint
        // into content.
        assertEquals("上次看到这里", ((LastViewHint) vo.content).getLastTip());
    }
}
