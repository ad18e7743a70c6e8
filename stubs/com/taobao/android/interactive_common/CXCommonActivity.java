/* Stand-in for the interactive container's common page (outside SDK; its content is rendered by the weex engine): a
 * blank page that the floating player brings back to the front (CLEAR_TOP | SINGLE_TOP); it has no content of its own. */
package com.taobao.android.interactive_common;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

public class CXCommonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
