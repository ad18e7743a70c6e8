package com.taobao.parse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The market dialogs' links as ParseEngine reads them. */
@RunWith(RobolectricTestRunner.class)
public class ParseEngineTest {

    @Test
    public void aShareLinkWithNoShareHandlerSetIsIgnored() {
        // no screen sets a share handler; these links threw a NullPointerException
        ParseEngine.getInstance().parse("event://tbshare?title=a");
        ParseEngine.getInstance().parse("event://imgshare?img=b");
    }
}
