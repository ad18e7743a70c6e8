/*
 * Empty class with no members or behavior.
 */
package com.taobao.etao.search.result;

public class SearchResultListItemView {}
