package com.taobao.sns.abtest;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A click tracked for an event of a server experiment carries the experiment's bucket. */
@RunWith(RobolectricTestRunner.class)
public class UTAbtestManagerTest {

    /** Click args holding a url-encoded value (a percent sign) are kept as they are, the bucket appended. */
    @Test
    public void clickArgsWithAPercentSignGetTheBucket() throws Exception {
        UTAbtestManager.parseServer(new JSONArray("[{\"dataTrack\":\"t\",\"bucketId\":\"12\",\"variations\":{\"event\":\"click_home\"}}]"));
        assertEquals("q=%E4%B8%80,etaoAB=[12]", UTAbtestManager.changeArgs("home", "q=%E4%B8%80"));
    }
}
