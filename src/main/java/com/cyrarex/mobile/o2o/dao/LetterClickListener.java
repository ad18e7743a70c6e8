/*
 * Callback for a tapped index letter; LetterSelectTab passes a lowercase letter or "#".
 */
package com.cyrarex.mobile.o2o.dao;

public interface LetterClickListener {

    public void letterClick(String letter);
}
