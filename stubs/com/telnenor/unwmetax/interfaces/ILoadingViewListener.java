package com.telnenor.unwmetax.interfaces;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): the host shows or hides its loading view.
 */
public interface ILoadingViewListener {
    void showLoadingView();

    void hideLoadingView();
}
