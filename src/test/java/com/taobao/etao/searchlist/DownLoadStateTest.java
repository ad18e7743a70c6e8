package com.taobao.etao.searchlist;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadStateTest {

    /** The list footer names what it loads: the message centre's footer asks for the keyword it is given. */
    @Test
    public void footerNamesWhatItLoads() {
        DownLoadState state = new DownLoadState(DownLoadState.DOWNLOAD_STATE_TYPE_MSG_CENTER, "消息");
        TextView text = (TextView) ((ViewGroup) ((ViewGroup) state.toView()).getChildAt(0)).getChildAt(0);
        state.Downloading();
        assertEquals("正在为您查询消息信息，请稍候...", text.getText().toString());
        state.Downloading("物流");
        assertEquals("正在为您查询物流信息，请稍候...", text.getText().toString());
    }
}
