/*
 * Callback that receives the new query text when the search query changes.
 */
package com.cyrarex.mobile.search.srp.util;

public interface QueryWordChangedListener {
    void onQueryChanged(String newQuery);
}
