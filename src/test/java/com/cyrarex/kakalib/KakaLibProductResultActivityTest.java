/*
 * Opens KakaLibProductResultActivity with a TBBarcodeResult extra, or with none, and checks how
 * the keyword and the two price strings are shown. Parsed prices show with the saving of the
 * online price. An online price at least twice the store price gets a several-pieces hint instead.
 * Rows whose price does not parse are hidden, and the screen finishes when no product is passed.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KakaLibProductResultActivityTest {

    /**
     * For null the extra is left out entirely, so the no-product case starts without the key at
     * all.
     */
    private static Activity open(TBBarcodeResult product) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaLibProductResultActivity.class);
        if (product != null) {
            intent.putExtra(KakaLibProductResultActivity.KEY_OF_PRODUCT, product);
        }
        return StartScreen.run(intent);
    }

    /** The scanned product's keyword and prices show, with the saving of the cheaper online price. */
    @Test
    public void showsTheScannedProductAndItsSaving() throws Exception {
        TBBarcodeResult product = new TBBarcodeResult();
        product.setKeyword("Green tea 500ml");
        product.setOffline("25元");
        product.setOnline("18元");
        Activity shown = open(product);

        assertEquals("Green tea 500ml", ((TextView) shown.findViewById(R.id.dialog_product_title)).getText().toString());
        // "18元" is parsed to 18.0 and shown with the currency sign in front.
        assertEquals("￥18.0", ((TextView) shown.findViewById(R.id.product_online_price)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.offlinepricecontainer).getVisibility());
        // The saving is 25 - 18 = 7, shown with two decimals as 7.00.
        assertTrue(((TextView) shown.findViewById(R.id.product_online_price_hint)).getText().toString().contains("7.00"));
    }

    /** An online price at twice the store price or more is taken for several pieces, not a saving. */
    @Test
    public void warnsWhenTheOnlinePriceLooksLikeSeveralPieces() throws Exception {
        TBBarcodeResult product = new TBBarcodeResult();
        product.setKeyword("Batteries");
        product.setOffline("10元");
        // 40 is four times 10, past the twice-or-more threshold, so the hint holds the
        // kakalib_pieces text instead of a saving.
        product.setOnline("40元");
        Activity shown = open(product);
        assertEquals(shown.getString(R.string.kakalib_pieces),
                ((TextView) shown.findViewById(R.id.product_online_price_hint)).getText().toString());
    }

    /** Prices that do not parse hide their rows; no product at all closes the screen. */
    @Test
    public void hidesMissingPricesAndClosesWithoutProduct() throws Exception {
        TBBarcodeResult product = new TBBarcodeResult();
        product.setKeyword("Soap");
        // The online price is empty and no offline price is set, so both price rows must be GONE.
        product.setOnline("");
        Activity shown = open(product);
        assertEquals(View.GONE, shown.findViewById(R.id.offlinepricecontainer).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.onlinepricecontainer).getVisibility());

        // With no product extra the screen is already finishing once it has started.
        assertTrue(open(null).isFinishing());
    }
}
