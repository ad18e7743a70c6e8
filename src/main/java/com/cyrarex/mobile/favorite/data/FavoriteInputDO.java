/*
 * Paging parameters for a favorites request; s starts at 0 and n defaults to 20 items.
 */
package com.cyrarex.mobile.favorite.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 收藏列表请求参数：s 起始位置，n 每页条数
 */
public class FavoriteInputDO implements IMTOPDataObject {

    private int s;
    private int n = 20;

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
    public int getN() {
        return n;
    }

    public void setN(int n) {
        this.n = n;
    }
}
