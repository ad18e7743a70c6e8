package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

/**
 * Ranking of the ebook rank list. The numbers are the wire values.
 */
public enum EbookRankType implements EnumLite<EbookRankType>
{
    WEEKLY_DL_NUM(1);

    public final int number;

    private EbookRankType (int number)
    {
        this.number = number;
    }

    public int getNumber()
    {
        return number;
    }

    /**
     * Returns null for an unknown number instead of throwing.
     */
    public static EbookRankType valueOf(int number)
    {
        switch(number)
        {
            case 1: return WEEKLY_DL_NUM;
            default: return null;
        }
    }
}
