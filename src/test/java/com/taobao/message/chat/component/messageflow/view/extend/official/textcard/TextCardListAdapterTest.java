package com.taobao.message.chat.component.messageflow.view.extend.official.textcard;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A text card's field rows: a recycled row shows only the field it is bound to, also when that
 * field has no name and a color that cannot be read.
 */
@RunWith(RobolectricTestRunner.class)
public class TextCardListAdapterTest {

    @Test
    public void aRecycledRowShowsOnlyItsOwnField() {
        TextCardListAdapter adapter = new TextCardListAdapter(Arrays.asList(
                new TextCardListItem("订单", "1", "#ff0000"),
                new TextCardListItem("", "2", "#12")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);

        assertEquals("", ((TextView) row.findViewById(R.id.bzy)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.by3)).getText().toString());
    }
}
