package com.telnenor.unwmetax.interfaces;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): the host shows or hides its error view.
 */
public interface IErrorViewListener {
    void showErrorView();

    void hideErrorView();
}
