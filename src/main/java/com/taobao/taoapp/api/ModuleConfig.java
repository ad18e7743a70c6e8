/*
 * Describes one module's configuration as a required module name plus a repeated list of
 * ModuleConfigItem entries, and is its own protostuff schema. The wire numbers are 1 and 3;
 * nothing uses number 2, so a field 2 on the wire is treated as unknown. GetConfigResp nests
 * instances of this class in its field 4 and decodes each through getSchema here. Java
 * serialization goes through the same schema via GraphIOUtil.
 */
package com.taobao.taoapp.api;

import com.dyuproject.protostuff.GraphIOUtil;
import com.dyuproject.protostuff.Input;
import com.dyuproject.protostuff.Message;
import com.dyuproject.protostuff.Output;
import com.dyuproject.protostuff.Schema;
import com.dyuproject.protostuff.UninitializedMessageException;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ModuleConfig implements Externalizable, Message<ModuleConfig>, Schema<ModuleConfig>
{

    public static Schema<ModuleConfig> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static ModuleConfig getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Shared instance returned by getSchema, which GetConfigResp uses as the schema for every
     * nested ModuleConfig; it holds no state that the schema methods read.
     */
    static final ModuleConfig DEFAULT_INSTANCE = new ModuleConfig();
    /**
     * Name-to-number table for getFieldNumber; "cfgitems" maps to 3, not 2.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static
    {
        __fieldMap.put("module", 1);
        __fieldMap.put("cfgitems", 3);
    }

    private String module;
    /**
     * Null until it is set or until the first field 3 arrives; getCfgitemsList returns this same
     * list object.
     */
    private List<ModuleConfigItem> cfgitems;

    public ModuleConfig()
    {

    }

    /**
     * Sets only the required module; cfgitems stays null.
     */
    public ModuleConfig(String module)
    {
        this.module = module;
    }

    // getters and setters

    // module

    public String getModule()
    {
        return module;
    }

    public void setModule(String module)
    {
        this.module = module;
    }

    // cfgitems

    public List<ModuleConfigItem> getCfgitemsList()
    {
        return cfgitems;
    }

    public void setCfgitemsList(List<ModuleConfigItem> cfgitems)
    {
        this.cfgitems = cfgitems;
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

    public Schema<ModuleConfig> cachedSchema()
    {
        return this;
    }

    public ModuleConfig newMessage()
    {
        return new ModuleConfig();
    }

    public Class<ModuleConfig> typeClass()
    {
        return ModuleConfig.class;
    }

    public String messageName()
    {
        return ModuleConfig.class.getSimpleName();
    }

    public String messageFullName()
    {
        return ModuleConfig.class.getName();
    }

    public boolean isInitialized(ModuleConfig message)
    {
        // Only module is required; an empty or null item list still counts as initialized.
        return message.module != null;
    }

    public void mergeFrom(Input input, ModuleConfig message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                // A module read twice keeps the later value.
                case 1:
                    message.module = input.readString();
                    break;
                case 3:
                    // Created on the first item, so a config with no field 3 keeps cfgitems null
                    // rather than empty.
                    if(message.cfgitems == null)
                        message.cfgitems = new ArrayList<ModuleConfigItem>();
                    // Each field-3 entry becomes one fresh ModuleConfigItem built by its schema
                    // and is appended in wire order.
                    message.cfgitems.add(input.mergeObject(null, ModuleConfigItem.getSchema()));
                    break;
                default:
                    // This includes number 2, which this schema never assigns.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, ModuleConfig message) throws IOException
    {
        // Throws before anything is written when module is null.
        if(message.module == null)
            throw new UninitializedMessageException(message);
        output.writeString(1, message.module, false);

        // A null list writes nothing, and null items are skipped, so [a, null, b] writes two
        // field-3 entries.
        if(message.cfgitems != null)
        {
            for(ModuleConfigItem cfgitems : message.cfgitems)
            {
                if(cfgitems != null)
                    output.writeObject(3, cfgitems, ModuleConfigItem.getSchema(), true);
            }
        }

    }

    public String getFieldName(int number)
    {
        switch(number)
        {
            // Numbers other than 1 and 3, including 2, give null.
            case 1: return "module";
            case 3: return "cfgitems";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name gives 0; "cfgitems" gives 3.
        return number == null ? 0 : number.intValue();
    }
}
