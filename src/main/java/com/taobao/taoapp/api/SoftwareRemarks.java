/*
 * Holds a page of SoftwareRemark entries plus paging counters and two flags, and serves as its own
 * protostuff schema. mergeFrom appends one SoftwareRemark for each occurrence of field 1 and sets
 * the scalar fields 2 to 7. writeTo emits each non-null list element and each non-null scalar, and
 * the name and number lookups mirror the same numbering. ifNewRemark starts out holding a default
 * object, which writeTo leaves out of the output.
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
import java.util.List;

public final class SoftwareRemarks implements Externalizable, Message<SoftwareRemarks>, Schema<SoftwareRemarks>
{


    public static Schema<SoftwareRemarks> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static SoftwareRemarks getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    static final SoftwareRemarks DEFAULT_INSTANCE = new SoftwareRemarks();

    /**
     * A distinct Boolean object. writeTo compares against it by identity, so only this exact
     * object is treated as the default and skipped.
     */
    static final Boolean DEFAULT_IF_NEW_REMARK = new Boolean(true);

    /**
     * Stays null until it is set or until mergeFrom sees field 1. mergeFrom appends to whatever
     * list is present, so a list passed to setSoftwareRemarkList must support add.
     */
    private List<SoftwareRemark> softwareRemark;
    /**
     * Instances created after class initialization start with the default object. A message read
     * without field 2 therefore leaves this at true.
     */
    private Boolean ifNewRemark = DEFAULT_IF_NEW_REMARK;
    private Boolean ifForbid;
    private Long total;
    private Integer currentPage;
    private Integer totalPage;
    private Integer pageSize;

    /**
     * Returns the live list, not a copy, so changes made through it show up in the next writeTo.
     */
    public List<SoftwareRemark> getSoftwareRemarkList()
    {
        return softwareRemark;
    }

    public void setSoftwareRemarkList(List<SoftwareRemark> softwareRemark)
    {
        this.softwareRemark = softwareRemark;
    }
    public Boolean getIfNewRemark()
    {
        return ifNewRemark;
    }

    public void setIfNewRemark(Boolean ifNewRemark)
    {
        this.ifNewRemark = ifNewRemark;
    }
    public Boolean getIfForbid()
    {
        return ifForbid;
    }

    public void setIfForbid(Boolean ifForbid)
    {
        this.ifForbid = ifForbid;
    }
    public Long getTotal()
    {
        return total;
    }

    public void setTotal(Long total)
    {
        this.total = total;
    }
    public Integer getCurrentPage()
    {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage)
    {
        this.currentPage = currentPage;
    }
    public Integer getTotalPage()
    {
        return totalPage;
    }

    public void setTotalPage(Integer totalPage)
    {
        this.totalPage = totalPage;
    }
    public Integer getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-delimited graph payload into this instance. List entries are appended to
        // any list already present rather than replacing it.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<SoftwareRemarks> cachedSchema()
    {
        return this;
    }

    public SoftwareRemarks newMessage()
    {
        return new SoftwareRemarks();
    }

    public Class<SoftwareRemarks> typeClass()
    {
        return SoftwareRemarks.class;
    }

    public String messageName()
    {
        return SoftwareRemarks.class.getSimpleName();
    }

    public String messageFullName()
    {
        return SoftwareRemarks.class.getName();
    }

    public boolean isInitialized(SoftwareRemarks message)
    {
        // No field is required, so every message counts as complete.
        return true;
    }

    public void mergeFrom(Input input, SoftwareRemarks message) throws IOException
    {
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // The list is created on the first element. Each field-1 entry is read as a
                    // nested message into a new SoftwareRemark and appended, so arrival order is
                    // kept and duplicates are kept too.
                    if(message.softwareRemark == null)
                        message.softwareRemark = new ArrayList<SoftwareRemark>();
                    message.softwareRemark.add(input.mergeObject(null, SoftwareRemark.getSchema()));
                    break;

                case 2:
                    // Boolean.valueOf returns the shared Boolean.TRUE or Boolean.FALSE, never
                    // DEFAULT_IF_NEW_REMARK. A value read here is therefore written again by
                    // writeTo, even when it is true.
                    message.ifNewRemark = Boolean.valueOf(input.readBool());
                    break;
                case 3:
                    message.ifForbid = Boolean.valueOf(input.readBool());
                    break;
                case 4:
                    message.total = Long.valueOf(input.readInt64());
                    break;
                case 5:
                    message.currentPage = input.readInt32();
                    break;
                case 6:
                    message.totalPage = input.readInt32();
                    break;
                case 7:
                    message.pageSize = input.readInt32();
                    break;
                default:
                    // Unknown numbers go to the Input's handling, and the loop then continues.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, SoftwareRemarks message) throws IOException
    {
        if(message.softwareRemark != null)
        {
            // Null entries in the list are skipped, so a list [a, null, b] is written as two
            // field-1 entries. The true argument marks field 1 as repeated.
            for(SoftwareRemark softwareRemark : message.softwareRemark)
            {
                if(softwareRemark != null)
                    output.writeObject(1, softwareRemark, SoftwareRemark.getSchema(), true);
            }
        }

        // Example: a fresh instance never given setIfNewRemark writes nothing for field 2, and a
        // reader then keeps its own default, so true round-trips. After setIfNewRemark(false),
        // field 2 is written as false.
        if(message.ifNewRemark != null && message.ifNewRemark != DEFAULT_IF_NEW_REMARK)
            output.writeBool(2, message.ifNewRemark.booleanValue(), false);

        if(message.ifForbid != null)
            output.writeBool(3, message.ifForbid.booleanValue(), false);

        if(message.total != null)
            output.writeInt64(4, message.total.longValue(), false);

        if(message.currentPage != null)
            output.writeInt32(5, message.currentPage.intValue(), false);

        if(message.totalPage != null)
            output.writeInt32(6, message.totalPage.intValue(), false);

        if(message.pageSize != null)
            output.writeInt32(7, message.pageSize.intValue(), false);
    }


    /**
     * Returns null for any number outside 1 to 7.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "softwareRemark";
            case 2: return "ifNewRemark";
            case 3: return "ifForbid";
            case 4: return "total";
            case 5: return "currentPage";
            case 6: return "totalPage";
            case 7: return "pageSize";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        // Unknown names map to 0, the end-of-message number in mergeFrom, so no field uses it.
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Filled once in the static block below. It must mirror getFieldName and the case labels in
     * mergeFrom and writeTo.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    static
    {
        __fieldMap.put("softwareRemark", Integer.valueOf(1));
        __fieldMap.put("ifNewRemark", Integer.valueOf(2));
        __fieldMap.put("ifForbid", Integer.valueOf(3));
        __fieldMap.put("total", Integer.valueOf(4));
        __fieldMap.put("currentPage", Integer.valueOf(5));
        __fieldMap.put("totalPage", Integer.valueOf(6));
        __fieldMap.put("pageSize", Integer.valueOf(7));
    }
}
