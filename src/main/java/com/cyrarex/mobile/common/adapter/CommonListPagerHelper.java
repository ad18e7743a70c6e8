/*
 * Tracks paging for a list that loads 20 rows per page. currentPage starts at 1, addCurrentPage
 * advances it after each successful load, and the same number is sent as the next page to request.
 * isfinshed compares the rows that the loaded pages can hold with the server total, and clearState
 * goes back to the start.
 */
package com.cyrarex.mobile.common.adapter;

/**
 * 滚动列表的翻页状态：当前页（从1开始）、每页条数和服务器给出的总条数
 */
public class CommonListPagerHelper {

    private static final int PAGE_SIZE = 20;

    private int currentPage = 1;

    private int totalNum = 0;

    public int getCurrentPage() {
        return currentPage;
    }

    /** 成功加入一页数据后调用 */
    public void addCurrentPage() {
        currentPage++;
    }

    /** 下一次请求的页号，与当前页相同 */
    public int getNextStartIndex() {
        return currentPage;
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /** 已加载的条数达到总条数时翻页结束 */
    public boolean isfinshed() {
        // Compares loaded pages times 20 with the total. With 55 rows, after three loads
        // currentPage is 4 and 60 >= 55, so paging ends. While the total is still 0, this returns
        // true at once.
        return (currentPage - 1) * PAGE_SIZE >= totalNum;
    }

    public void clearState() {
        currentPage = 1;
        totalNum = 0;
    }
}
