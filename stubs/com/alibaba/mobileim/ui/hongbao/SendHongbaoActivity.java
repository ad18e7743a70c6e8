/* Stand-in for the older IM kit's red packet sending screen (outside SDK, plain stand-in: payment): red packets are
 * a payment, which is not part of this build, so the screen sends nothing: it closes at once, cancelled. */
package com.alibaba.mobileim.ui.hongbao;

import android.app.Activity;
import android.os.Bundle;

public class SendHongbaoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
