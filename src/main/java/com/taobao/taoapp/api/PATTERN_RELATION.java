package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

/**
 * How the patterns of a rule tree combine. The numbers are the wire values.
 */
public enum PATTERN_RELATION implements EnumLite<PATTERN_RELATION>
{
    PATTERN_RELATION_AND(1);

    public final int number;

    private PATTERN_RELATION (int number)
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
    public static PATTERN_RELATION valueOf(int number)
    {
        switch(number)
        {
            case 1: return PATTERN_RELATION_AND;
            default: return null;
        }
    }
}
