package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

/**
 * Risk level of a scanned app. The numbers are the wire values.
 */
public enum RISK_LEVEL implements EnumLite<RISK_LEVEL>
{
    RISK_LEVEL_UNDEFINED(0),
    RISK_LEVEL_SAFE(1);

    public final int number;

    private RISK_LEVEL (int number)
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
    public static RISK_LEVEL valueOf(int number)
    {
        switch(number)
        {
            case 0: return RISK_LEVEL_UNDEFINED;
            case 1: return RISK_LEVEL_SAFE;
            default: return null;
        }
    }
}
