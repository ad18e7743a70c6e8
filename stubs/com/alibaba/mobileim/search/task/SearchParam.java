/* Stand-in for the older IM kit's search parameters (outside SDK): how many results a task keeps at most. */
package com.alibaba.mobileim.search.task;

public class SearchParam {

    public int limit = Integer.MAX_VALUE;
}
