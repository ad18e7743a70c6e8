/*
 * Wraps a list of APKDigestItem records as a protostuff message that is also its own schema, so a
 * whole set of items is written or read in one pass. Each element is stored under repeated field
 * number 1 as a nested message, encoded and decoded through APKDigestItem's schema.
 */
package com.taobao.appcenter.sdk.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public final class APKDigestStorage implements Externalizable, Message<APKDigestStorage>,
    Schema<APKDigestStorage>
{

    public static Schema<APKDigestStorage> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static APKDigestStorage getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final APKDigestStorage DEFAULT_INSTANCE = new APKDigestStorage();

    /**
     * Stays null until it is set or until mergeFrom reads its first field 1; getItemListList
     * returns it as is, so callers must handle null.
     */
    private List<APKDigestItem> itemList;
    

    public APKDigestStorage()
    {
    }
    
    public List<APKDigestItem> getItemListList()
    {
        return itemList;
    }

    public void setItemListList(List<APKDigestItem> itemList)
    {
        this.itemList = itemList;
    }


    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<APKDigestStorage> cachedSchema()
    {
        return DEFAULT_INSTANCE;
    }

    // schema methods

    public APKDigestStorage newMessage()
    {
        return new APKDigestStorage();
    }

    public Class<APKDigestStorage> typeClass()
    {
        return APKDigestStorage.class;
    }

    public String messageName()
    {
        return APKDigestStorage.class.getSimpleName();
    }

    public String messageFullName()
    {
        return APKDigestStorage.class.getName();
    }

    /**
     * Always true, because the only field is repeated and may be empty or null.
     */
    public boolean isInitialized(APKDigestStorage message)
    {
        return true;
    }

    public void mergeFrom(Input input, APKDigestStorage message) throws IOException
    {
        for (int number = input.readFieldNumber(this);; number =
            input.readFieldNumber(this))
        {
            switch (number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created lazily, so a message with no items leaves itemList null
                    // rather than empty, and merging into an existing list appends to it.
                    if (message.itemList == null)
                        message.itemList = new ArrayList<APKDigestItem>();
                    // Passing null lets the item schema create a new APKDigestItem for each nested
                    // message.
                    message.itemList.add(input.mergeObject(null, APKDigestItem.getSchema()));
                    break;
                default:
                    input.handleUnknownField(number, this);
            }
        }
    }

    public void writeTo(Output output, APKDigestStorage message) throws IOException
    {
        if (message.itemList != null)
        {
            for (APKDigestItem itemList : message.itemList)
            {
                // Null elements are skipped, so a list of three holding one null writes two items
                // and reads back as a list of two.
                if (itemList != null)
                    output.writeObject(1, itemList, APKDigestItem.getSchema(), true);
            }
        }
    }

    /**
     * Same numbering as the item schema: field names are the decimal field numbers.
     */
    public String getFieldName(int number)
    {
        return Integer.toString(number);
    }

    public int getFieldNumber(String name)
    {
        return Integer.parseInt(name);
    }

    
}
