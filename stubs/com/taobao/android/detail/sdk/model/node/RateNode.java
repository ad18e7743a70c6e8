/* Stand-in for the detail SDK's rate node (outside SDK): the keywords that buyers' reviews of the item were grouped
 * under (the word, how many reviews, and the attribute the review list filters by). */
package com.taobao.android.detail.sdk.model.node;

import java.util.ArrayList;

public class RateNode {
    public ArrayList<RateKeyword> keywords;

    public static class RateKeyword {
        public String attribute;
        public String count;
        public String word;
    }
}
