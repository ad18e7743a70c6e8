package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

/**
 * Kind of a single scan pattern. The numbers are the wire values.
 */
public enum PATTERN_TYPE implements EnumLite<PATTERN_TYPE>
{
    PATTERN_TYPE_UNDEFINED(0);

    public final int number;

    private PATTERN_TYPE (int number)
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
    public static PATTERN_TYPE valueOf(int number)
    {
        switch(number)
        {
            case 0: return PATTERN_TYPE_UNDEFINED;
            default: return null;
        }
    }
}
