/*
 * Checks that once EtaoImageProvider is joined to the purchase scope, ImageLoaderWrapper gives the
 * AliImageView an http URL for a scheme-less address. Addresses that already carry http or https
 * keep them unchanged.
 */
package com.taobao.etao.order.provider;

import static org.junit.Assert.assertEquals;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.protocol.inject.wrapper.ImageLoaderWrapper;
import com.taobao.tao.purchase.inject.InjectEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order page joins EtaoImageProvider to the purchase scope; the purchase views' images then load through it,
 * the server's scheme-less addresses over http. */
@RunWith(RobolectricTestRunner.class)
public class EtaoImageProviderTest {

    @Test
    public void purchaseImagesWithoutSchemeLoadOverHttp() {
        // The join must come before any load, and each test joins again rather than relying on
        // another test having run first.
        InjectEngine.join("purchase", EtaoImageProvider.class); // as EtaoOrderActivity.onNew joins it
        AliImageView picture = new AliImageView(RuntimeEnvironment.getApplication());
        ImageLoaderWrapper.loadImage("//127.0.0.1/item/3001.jpg", picture);
        assertEquals("http://127.0.0.1/item/3001.jpg", picture.getImageUrl());

        // The same view is reused, which shows that the URL read back follows the latest load.
        ImageLoaderWrapper.loadImage("http://127.0.0.1/item/3002.jpg", picture);
        assertEquals("http://127.0.0.1/item/3002.jpg", picture.getImageUrl());
    }

    @Test
    public void purchaseImagesOverHttpsKeepTheirAddress() {
        InjectEngine.join("purchase", EtaoImageProvider.class);
        AliImageView picture = new AliImageView(RuntimeEnvironment.getApplication());
        ImageLoaderWrapper.loadImage("https://127.0.0.1/item/3003.jpg", picture);
        assertEquals("https://127.0.0.1/item/3003.jpg", picture.getImageUrl());
    }
}
