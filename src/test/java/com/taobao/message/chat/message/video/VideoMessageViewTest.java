/*
 * Binds a 75-second Video to a VideoMessageView holder while the default time zone is
 * Asia/Kolkata, five and a half hours ahead of UTC, and expects the text 01:15. A half-hour zone
 * is chosen because a duration formatted as a local clock time would come out as 05:31:15, showing
 * a minute field of 31 instead of 01. The previous default zone is restored in finally, so later
 * tests run in it even if binding throws.
 */
package com.taobao.message.chat.message.video;

import static org.junit.Assert.assertEquals;

import android.widget.RelativeLayout;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class VideoMessageViewTest {

    /** A video of 75 s shows 01:15 on a phone set to a half-hour time zone too. */
    @Test
    public void theDurationIsShownInMinutesAndSecondsInAnyTimeZone() {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        VideoMessageView view = new VideoMessageView();
        VideoMessageView.VideoViewHolder holder = view.onCreateContentHolder(new RelativeLayout(RuntimeEnvironment.getApplication()), 0);
        MessageVO<Video> video = new MessageVO<>();
        video.content = new Video("", "", 320, 240);
        // 75 s is 1 min 15 s, which is where the expected 01:15 comes from.
        video.content.duration = 75;
        Message message = new Message();
        message.setCode(new MsgCode("m1"));
        video.originMessage = message;
        try {
            view.onBindContentHolder(holder, video, 0);
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("01:15", holder.durationTv.getText().toString());
    }
}
