/*
 * Default list query: the inherited params map starts with s=0 and n=10. mUpdateTime is not put
 * into params.
 */
package com.cyrarex.mobile.haitao.dao;

public class HaitaoQuery extends ListQuery {

    public static final int PAGE_SIZE = 10;

    public String mS = "0";
    public String mN = String.valueOf(PAGE_SIZE);
    public String mUpdateTime = String.valueOf(10);

    public HaitaoQuery() {
        super();
        params.put("s", mS);
        params.put("n", mN);
    }
}
