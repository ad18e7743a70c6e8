/*
 * Maps a seller rank to a drawable and a repeat count held in a ShopLevelDO, through a lazily
 * created shared instance. Ranks 1 to 20 fall into four bands of five, each band with its own
 * drawable.
 */
package com.cyrarex.mobile.auction.util;

import com.cyrarex.mobile.auction.data.ShopLevelDO;
import com.taobao.etao.R;

public class ShopLevelUtil {
    private final static int HEART = R.drawable.s_rate_red;
    private final static int DIAMOND = R.drawable.s_rate_blue;
    private final static int BLUE_CROWN = R.drawable.s_rate_cap;
    private final static int GOLD_CROWN = R.drawable.s_rate_crown;

    private ShopLevelUtil() {
    }

    private static ShopLevelUtil instance;

    public static ShopLevelUtil getInstance() {
        if (instance == null) {
            instance = new ShopLevelUtil();
        }
        return instance;
    }

    /**
     * The count is the position within the band. Rank 7 gives the second band's drawable with
     * count 2, and rank 20 the fourth with count 5. Rank 0, a negative rank or one above 20 keeps
     * the first drawable with count 0.
     */
    public ShopLevelDO computeLevel(int sellerRank) {
        int resId = HEART;
        int count = 0;
        ShopLevelDO shopLevelDO = new ShopLevelDO();
        if (sellerRank > 0 && sellerRank <= 5) {
            resId = HEART;
            count = sellerRank;
        } else if (sellerRank > 5 && sellerRank <= 10) {
            resId = DIAMOND;
            count = sellerRank - 5;
        } else if (sellerRank > 10 && sellerRank <= 15) {
            resId = BLUE_CROWN;
            count = sellerRank - 10;
        } else if (sellerRank > 15 && sellerRank <= 20) {
            resId = GOLD_CROWN;
            count = sellerRank - 15;
        }

        shopLevelDO.setResId(resId);
        shopLevelDO.setCount(count);

        return shopLevelDO;
    }

}
