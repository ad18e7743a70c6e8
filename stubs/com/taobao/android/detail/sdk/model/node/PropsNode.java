/* Stand-in for the detail SDK's properties node (outside SDK): the item's properties as (name, value) pairs in
 * the order the page lists them. */
package com.taobao.android.detail.sdk.model.node;

import android.util.Pair;

import java.util.ArrayList;

public class PropsNode {
    public ArrayList<Pair<String, String>> propList = new ArrayList<>();
}
