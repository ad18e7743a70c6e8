/*
 * Builds a TemplateMessageView inside a Robolectric activity and creates its content holder. It
 * then binds a MessageVO whose FlexTemplate carries no template, and reads the first child of the
 * holder's item view as text. The expected value is the activity's string resource a5l, so the
 * assertion follows whatever that resource holds.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.message.MessageSdkSetup;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateMessageViewTest {

    /** A template message that came without its template is bound as the text for an unsupported message. */
    @Test
    public void aMessageWithoutItsTemplateShowsTheUnsupportedText() {
        MessageSdkSetup.inject();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateMessageView view = new TemplateMessageView(activity);
        TemplateMessageView.TemplateViewHolder holder = view.onCreateContentHolder(new RelativeLayout(activity), 0);
        MessageVO<FlexTemplate> message = new MessageVO<>();
        // Null and empty constructor arguments give a message with no template to render.
        message.content = new FlexTemplate(null, "", null);
        message.originMessage = new Message();

        view.onBindContentHolder(holder, message, 0);

        // The cast assumes the holder's first child is a TextView after binding. Any other view
        // there makes it throw ClassCastException.
        assertEquals(activity.getString(R.string.a5l), ((TextView) holder.itemView.getChildAt(0)).getText().toString());
    }
}
