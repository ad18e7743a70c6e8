package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

/**
 * Kind of the amusement main page. The numbers are the wire values.
 */
public enum AmuseMainPageType implements EnumLite<AmuseMainPageType>
{
    AMUSE_MAINPAGE(1);

    public final int number;

    private AmuseMainPageType (int number)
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
    public static AmuseMainPageType valueOf(int number)
    {
        switch(number)
        {
            case 1: return AMUSE_MAINPAGE;
            default: return null;
        }
    }
}
