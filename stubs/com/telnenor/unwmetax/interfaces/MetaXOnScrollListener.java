package com.telnenor.unwmetax.interfaces;

/**
 * Stand-in for the maker's MetaX page engine (pages built from server templates): told the first visible position when
 * the page's list scrolls.
 */
public interface MetaXOnScrollListener {
    void findFirstVisibleItemPosition(int position);
}
