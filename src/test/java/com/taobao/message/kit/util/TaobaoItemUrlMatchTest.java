/*
 * Checks that an all-capitals item link is still recognised, and its id "123" still taken out,
 * while the default locale is Turkish.
 */
package com.taobao.message.kit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Item links that the chat turns into goods cards, by the bundled rules (res/raw/l.xml). */
@RunWith(RobolectricTestRunner.class)
public class TaobaoItemUrlMatchTest {

    @Test
    public void anItemLinkInCapitalsIsAnItemUnderATurkishLocale() {
        Locale locale = Locale.getDefault();
        // Under Turkish rules, lower-casing "I" gives a dotless i, so any locale-dependent
        // lower-casing of "ITEM" would not yield "item".
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            String url = "HTTPS://ITEM.TAOBAO.COM/ITEM.HTM?ID=123";
            assertTrue(TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, RuntimeEnvironment.getApplication()));
            assertEquals("123", TaobaoItemUrlMatch.getInstance().getItemIDFromUrl(url));
        } finally {
            // Restored in finally so that later tests do not run under the Turkish locale, even
            // when an assertion here fails.
            Locale.setDefault(locale);
        }
    }
}
