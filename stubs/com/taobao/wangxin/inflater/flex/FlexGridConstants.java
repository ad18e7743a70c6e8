/* Stand-in for the card template inflater's flex constants (outside SDK): the template used when a card has none
 * of its own, an empty flex layout with a default header. */
package com.taobao.wangxin.inflater.flex;

public class FlexGridConstants {

    public static final String DefaultTemplate =
            "{\"header\":{\"layout\":\"flex\",\"tmpid\":0,\"wd\":1.0},\"body\":{\"type\":\"flex\",\"children\":[]}}";
}
