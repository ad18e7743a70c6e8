/*
 * Wire enum for the card type. Each constant carries its own wire number from 1 to 4, and valueOf
 * maps those numbers back.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.EnumLite;

public enum AmuseCardType implements EnumLite<AmuseCardType>
{
    PAGE(1),
    EBOOK_TOPIC(2),
    SINGLE_BOOK(3),
    AMUSE_TOPIC(4);
    
    /**
     * writeTo reads this value directly, so changing it changes the encoded form.
     */
    public final int number;
    
    private AmuseCardType (int number)
    {
        this.number = number;
    }
    
    public int getNumber()
    {
        return number;
    }
    
    /**
     * Returns null for any number other than 1 to 4 instead of throwing.
     */
    public static AmuseCardType valueOf(int number)
    {
        switch(number)
        {
            case 1: return PAGE;
            case 2: return EBOOK_TOPIC;
            case 3: return SINGLE_BOOK;
            case 4: return AMUSE_TOPIC;
            default: return null;
        }
    }
}
