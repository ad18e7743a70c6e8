/*
 * Checks that GoodsService.listGoods answers from its static goodsCache when the device has no
 * active network, handing the cached Goods object itself to onSuccess. The callback writes
 * whatever it receives into a one-slot array, so a call to onError would leave a code and message
 * there instead and fail the comparison.
 */
package com.taobao.message.datasdk.ext.wx.goods;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.kit.tools.callback.RequestCallback;
import com.taobao.message.kit.util.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoodsServiceTest {

    /** Offline, goods already fetched once are still shown from the cache instead of a network error. */
    @Test
    public void offlineCachedGoodsAreGiven() {
        Env.setGlobalAppContext(RuntimeEnvironment.getApplication());
        // A null active network is how the shadowed ConnectivityManager reports being offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Goods goods = new Goods();
        // Seeding the cache under id 7001 stands in for an earlier fetch of the same goods.
        GoodsService.goodsCache.put("7001", goods);
        Object[][] answer = new Object[1][];
        new GoodsService().listGoods("7001", new RequestCallback() {
            @Override
            public void onSuccess(Object... result) {
                answer[0] = result;
            }

            @Override
            public void onError(int code, String info) {
                answer[0] = new Object[]{code, info};
            }

            @Override
            public void onProgress(int progress) {
            }
        });

        // The slot is read right after listGoods returns, so this also requires the callback to
        // run before the call returns.
        assertArrayEquals(new Object[]{goods}, answer[0]);
    }
}
