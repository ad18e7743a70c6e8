/*
 * Holds four optional strings (title, msg, positiveText, negativetext) and serializes them with
 * protostuff, with the class acting as its own schema. writeTo emits each non-null string under a
 * number from 1 to 4, and mergeFrom reads them back until readFieldNumber returns 0. getFieldName
 * and __fieldMap map between numbers and names in both directions. readExternal and writeExternal
 * route Java serialization through the same schema via GraphIOUtil.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public final class UpdateTip implements Externalizable, Message<UpdateTip>, Schema<UpdateTip>
{

    public static Schema<UpdateTip> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static UpdateTip getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }
    
    /**
     * Shared by getSchema and getDefaultInstance and built before __fieldMap is filled; a setter
     * called on it changes state that every caller sees.
     */
    static final UpdateTip DEFAULT_INSTANCE = new UpdateTip();

    
    /**
     * A null string is absent and skipped by writeTo, while an empty string is still written, so
     * the two stay distinct after a round trip.
     */
    private String title;
    private String msg;
    private String positiveText;
    private String negativetext;

    public UpdateTip()
    {
        
    }
    
    // getters and setters

    // title

    public String getTitle()
    {
        return title;
    }


    public void setTitle(String title)
    {
        this.title = title;
    }

    // msg

    public String getMsg()
    {
        return msg;
    }


    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    // positiveText

    public String getPositiveText()
    {
        return positiveText;
    }


    public void setPositiveText(String positiveText)
    {
        this.positiveText = positiveText;
    }

    // negativetext

    public String getNegativetext()
    {
        return negativetext;
    }


    public void setNegativetext(String negativetext)
    {
        this.negativetext = negativetext;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed protostuff graph from the stream into this object, with this as
        // the schema.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<UpdateTip> cachedSchema()
    {
        return this;
    }

    // schema methods

    public UpdateTip newMessage()
    {
        return new UpdateTip();
    }

    public Class<UpdateTip> typeClass()
    {
        return UpdateTip.class;
    }

    public String messageName()
    {
        return UpdateTip.class.getSimpleName();
    }

    public String messageFullName()
    {
        return UpdateTip.class.getName();
    }

    public boolean isInitialized(UpdateTip message)
    {
        // None of the four fields is required, so any message counts as complete.
        return true;
    }

    public void mergeFrom(Input input, UpdateTip message) throws IOException
    {
        // Loops until readFieldNumber returns 0 at the end of the message; a number seen twice
        // keeps its last string, and unknown numbers go to handleUnknownField.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    message.title = input.readString();
                    break;
                case 2:
                    message.msg = input.readString();
                    break;
                case 3:
                    message.positiveText = input.readString();
                    break;
                case 4:
                    message.negativetext = input.readString();
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, UpdateTip message) throws IOException
    {
        // The numbers here must match mergeFrom, getFieldName and __fieldMap; the false flag marks
        // a single-valued field.
        if(message.title != null)
             output.writeString(1, message.title, false);

        if(message.msg != null)
             output.writeString(2, message.msg, false);

        if(message.positiveText != null)
             output.writeString(3, message.positiveText, false);

        if(message.negativetext != null)
             output.writeString(4, message.negativetext, false);
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "title";
            case 2: return "msg";
            case 3: return "positiveText";
            case 4: return "negativetext";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // Unknown names give 0, the number mergeFrom treats as the end of the message.
        return number == null ? 0 : number.intValue();
    }

    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("title", 1);
        __fieldMap.put("msg", 2);
        __fieldMap.put("positiveText", 3);
        __fieldMap.put("negativetext", 4);
    }
    
}
