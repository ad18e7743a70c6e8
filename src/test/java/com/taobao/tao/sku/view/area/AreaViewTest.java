package com.taobao.tao.sku.view.area;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.tao.sku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sku panel's delivery area row. */
@RunWith(RobolectricTestRunner.class)
public class AreaViewTest {

    @Test
    public void aLongTipShowsItsTailAt12dp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout parent = new FrameLayout(context);
        ViewStub stub = new ViewStub(context, R.layout.sku_area);
        parent.addView(stub);
        stub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub viewStub, View inflated) {
                ((TextView) inflated.findViewById(R.id.right_text)).setText("配送至：北京市");
            }
        });

        AreaView view = new AreaView(stub, new FrameLayout(context), context);

        CharSequence tip = ((TextView) view.getRootView().findViewById(R.id.right_text)).getText();
        AbsoluteSizeSpan[] spans = ((Spanned) tip).getSpans(4, tip.length(), AbsoluteSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals((int) (12 * context.getResources().getDisplayMetrics().density), spans[0].getSize());
    }
}
