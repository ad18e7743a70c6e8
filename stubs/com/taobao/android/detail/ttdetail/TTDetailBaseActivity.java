/* Stand-in for the TT detail engine's page (outside SDK, a rendering engine): the page that its detail context
 * belongs to. No engine runs here, so a page has no detail context until one is set. */
package com.taobao.android.detail.ttdetail;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.android.detail.ttdetail.context.DetailContext;

public class TTDetailBaseActivity extends AppCompatActivity {
    private DetailContext mDetailContext;

    public DetailContext getDetailContext() {
        return mDetailContext;
    }

    public void setDetailContext(DetailContext detailContext) {
        mDetailContext = detailContext;
    }
}
