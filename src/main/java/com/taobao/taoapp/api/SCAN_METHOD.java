package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

/**
 * How a scan pattern is matched. The numbers are the wire values.
 */
public enum SCAN_METHOD implements EnumLite<SCAN_METHOD>
{
    SCAN_METHOD_IS(1);

    public final int number;

    private SCAN_METHOD (int number)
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
    public static SCAN_METHOD valueOf(int number)
    {
        switch(number)
        {
            case 1: return SCAN_METHOD_IS;
            default: return null;
        }
    }
}
