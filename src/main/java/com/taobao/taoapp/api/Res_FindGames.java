/*
 * Carries a reply listing game package names and converts it to and from the protostuff format,
 * with the class acting as both message and schema. The one repeated field is written as a tag-1
 * entry for each non-null element. On read, each tag-1 string is appended to the list in arrival
 * order.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Res_FindGames implements Externalizable, Message<Res_FindGames>, Schema<Res_FindGames>
{

    public static Schema<Res_FindGames> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Res_FindGames getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final Res_FindGames DEFAULT_INSTANCE = new Res_FindGames();

    
    /**
     * Stays null until it is set or the first tag-1 entry is read; the getter returns this list
     * itself, so changes made through it show up in later writes.
     */
    private List<String> gamePackageNames;
    
    public Res_FindGames()
    {
        
    }
    
    // getters and setters

    // gamePackageNames

    public List<String> getGamePackageNamesList()
    {
        return gamePackageNames;
    }


    public void setGamePackageNamesList(List<String> gamePackageNames)
    {
        this.gamePackageNames = gamePackageNames;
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

    public Schema<Res_FindGames> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Res_FindGames newMessage()
    {
        return new Res_FindGames();
    }

    public Class<Res_FindGames> typeClass()
    {
        return Res_FindGames.class;
    }

    public String messageName()
    {
        return Res_FindGames.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Res_FindGames.class.getName();
    }

    public boolean isInitialized(Res_FindGames message)
    {
        return true;
    }

    public void mergeFrom(Input input, Res_FindGames message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created on the first element, so a message with no entries keeps
                    // it null rather than empty. Entries are appended: merging a and b into a
                    // message that already holds [x] gives [x, a, b].
                    if(message.gamePackageNames == null)
                        message.gamePackageNames = new ArrayList<String>();
                    message.gamePackageNames.add(input.readString());
                    break;
                default:
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, Res_FindGames message) throws IOException
    {
        // A null list writes nothing and null elements are skipped, so [a, null, b] is sent and
        // read back as [a, b]; the true flag marks the field as repeated.
        if(message.gamePackageNames != null)
        {
            for(String gamePackageNames : message.gamePackageNames)
            {
                if(gamePackageNames != null)
                    output.writeString(1, gamePackageNames, true);
            }
        }
    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "gamePackageNames";
            default: return null;
        }
    }
    
    /**
     * Unknown names return 0, which no field uses.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }
    
    private static final HashMap<String,Integer> __fieldMap = new HashMap<String,Integer>();
    static
    {
        __fieldMap.put("gamePackageNames", 1);
    }
    

}
