/*
 * Carries a report of recently used tasks as a protostuff message: a list of package name strings,
 * a list of nested RecentTaskRecord entries, and optional userid, imei and imsi values. Each class
 * acts as its own Schema. writeTo turns the fields into numbered protostuff fields (1, 2, 16, 32
 * and 33 for the outer class, 1 and 2 for the nested one), and mergeFrom reads them back.
 * readExternal and writeExternal route Java serialization through those same two methods. Every
 * outer field is optional, but a nested record cannot be written without its timestamp, and the
 * name map, getFieldName and both switch statements must use the same numbers.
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

//最近任务列表，一段时间内应用列表的访问记录
public final class Req_ReportRecentTasks implements Externalizable, Message<Req_ReportRecentTasks>, Schema<Req_ReportRecentTasks>
{

    /**
     * One shared instance is returned both as the schema and as the default message. The schema
     * methods only use their message argument, so one object serves every caller, but setters
     * called on it would change what getDefaultInstance returns everywhere.
     */
    static final Req_ReportRecentTasks DEFAULT_INSTANCE = new Req_ReportRecentTasks();
    /**
     * Name-to-number table read by getFieldNumber; it has to stay in step with getFieldName and
     * with the cases in mergeFrom.
     */
    private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
    static {
        __fieldMap.put("packagenameList", 1);
        __fieldMap.put("recentTasks", 2);
        __fieldMap.put("userid", 16);
        __fieldMap.put("imei", 32);
        __fieldMap.put("imsi", 33);
    }

    public static Schema<Req_ReportRecentTasks> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static Req_ReportRecentTasks getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Both lists stay null until a setter or mergeFrom creates them, so the getters can return
     * null rather than an empty list.
     */
    private List<String> packagenameList;
    private List<RecentTaskRecord> recentTasks;
    private Long userid;
    private String imei;
    private String imsi;

    /**
     * Externalizable needs this public no-argument constructor, and newMessage uses it as well.
     */
    public Req_ReportRecentTasks()
    {
    }

    public List<String> getPackagenameListList()
    {
        return packagenameList;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show up in the next
     * write.
     */
    public void setPackagenameListList(List<String> packagenameList)
    {
        this.packagenameList = packagenameList;
    }
    public List<RecentTaskRecord> getRecentTasksList()
    {
        return recentTasks;
    }

    public void setRecentTasksList(List<RecentTaskRecord> recentTasks)
    {
        this.recentTasks = recentTasks;
    }
    public Long getUserid()
    {
        return userid;
    }

    public void setUserid(Long userid)
    {
        this.userid = userid;
    }
    public String getImei()
    {
        return imei;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }
    public String getImsi()
    {
        return imsi;
    }

    public void setImsi(String imsi)
    {
        this.imsi = imsi;
    }
    // java serialization

    public void readExternal(ObjectInput in) throws java.io.IOException
    {
        // Merges a length-delimited message into this object: single fields that are present are
        // overwritten, and list fields are appended to.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws java.io.IOException
    {
        // Writes through this class's own writeTo, with a length in front so that readExternal
        // knows where the message ends.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<Req_ReportRecentTasks> cachedSchema()
    {
        return this;
    }

    // schema methods

    public Req_ReportRecentTasks newMessage()
    {
        return new Req_ReportRecentTasks();
    }

    public Class<Req_ReportRecentTasks> typeClass()
    {
        return Req_ReportRecentTasks.class;
    }

    public String messageName()
    {
        return Req_ReportRecentTasks.class.getSimpleName();
    }

    public String messageFullName()
    {
        return Req_ReportRecentTasks.class.getName();
    }

    public boolean isInitialized(Req_ReportRecentTasks message)
    {
        // No outer field is required, so any mix of null fields counts as complete.
        return true;
    }

    public void mergeFrom(Input input, Req_ReportRecentTasks message) throws IOException
    {
        // Fields are read one number at a time until readFieldNumber returns 0, which marks the
        // end of this message.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // A repeated field arrives once per value, so each occurrence appends to the
                    // list. For example, input 1:"a", 1:"b", 16:7 gives packagenameList [a, b] and
                    // userid 7, and merging into a message that already has a list adds to that
                    // list.
                    if(message.packagenameList == null)
                        message.packagenameList = new ArrayList<String>();
                    message.packagenameList.add(input.readString());
                    break;
                case 2:
                    if(message.recentTasks == null)
                        message.recentTasks = new ArrayList<RecentTaskRecord>();
                    // Passing null lets the nested schema build a fresh RecentTaskRecord for each
                    // entry.
                    message.recentTasks.add(input.mergeObject(null, RecentTaskRecord.getSchema()));
                    break;
                case 16:
                    message.userid = input.readInt64();
                    break;
                case 32:
                    message.imei = input.readString();
                    break;
                case 33:
                    message.imsi = input.readString();
                    break;
                default:
                    // Any other number goes back to the input to be skipped, and reading goes on
                    // with the next field.
                    input.handleUnknownField(number, this);
            }
        }
    }


    public void writeTo(Output output, Req_ReportRecentTasks message) throws IOException
    {
        // The true flag marks repeated values. Null entries are skipped, so a list read back can
        // be shorter than the list that was written.
        if(message.packagenameList != null)
        {
            for(String packagenameList : message.packagenameList)
            {
                if(packagenameList != null)
                    output.writeString(1, packagenameList, true);
            }
        }

        if(message.recentTasks != null)
        {
            for(RecentTaskRecord recentTasks : message.recentTasks)
            {
                // Each non-null record is written as a nested message through its own schema,
                // which throws if the record has no timestamp.
                if(recentTasks != null)
                    output.writeObject(2, recentTasks, RecentTaskRecord.getSchema(), true);
            }
        }

        // Single fields are written only when set, so a null value is simply absent after a round
        // trip.
        if(message.userid != null)
            output.writeInt64(16, message.userid, false);

        if(message.imei != null)
            output.writeString(32, message.imei, false);

        if(message.imsi != null)
            output.writeString(33, message.imsi, false);


    }

    /**
     * Returns null for any number this message does not define, such as 0 or 3.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "packagenameList";
            case 2: return "recentTasks";
            case 16: return "userid";
            case 32: return "imei";
            case 33: return "imsi";
            default: return null;
        }
    }

    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        // An unknown name maps to 0, the same value that mergeFrom treats as the end of a message.
        return number == null ? 0 : number.intValue();
    }

    
        /**
         * Nested entry holding a list of integers and a timestamp; the timestamp is the only
         * required field in this file.
         */
        public static final class RecentTaskRecord implements Externalizable, Message<RecentTaskRecord>, Schema<RecentTaskRecord>
    {

        static final RecentTaskRecord DEFAULT_INSTANCE = new RecentTaskRecord();
        private static final HashMap<String, Integer> __fieldMap = new HashMap<String, Integer>();
        static {
            __fieldMap.put("packagenameIndex", 1);
            __fieldMap.put("timestamp", 2);
        }

        public static Schema<RecentTaskRecord> getSchema()
        {
            return DEFAULT_INSTANCE;
        }

        public static RecentTaskRecord getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        private List<Integer> packagenameIndex;
        private Long timestamp;

        public RecentTaskRecord()
        {
        }

        /**
         * Sets only the timestamp, the one value that writeTo cannot do without.
         */
        public RecentTaskRecord(
                Long timestamp
                        )
        {
            this.timestamp = timestamp;
        }

        public List<Integer> getPackagenameIndexList()
        {
            return packagenameIndex;
        }

        public void setPackagenameIndexList(List<Integer> packagenameIndex)
        {
            this.packagenameIndex = packagenameIndex;
        }
        public Long getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(Long timestamp)
        {
            this.timestamp = timestamp;
        }
        // java serialization

        public void readExternal(ObjectInput in) throws java.io.IOException
        {
            GraphIOUtil.mergeDelimitedFrom(in, this, this);
        }

        public void writeExternal(ObjectOutput out) throws java.io.IOException
        {
            GraphIOUtil.writeDelimitedTo(out, this, this);
        }

        // message method

        public Schema<RecentTaskRecord> cachedSchema()
        {
            return this;
        }

        // schema methods

        public RecentTaskRecord newMessage()
        {
            return new RecentTaskRecord();
        }

        public Class<RecentTaskRecord> typeClass()
        {
            return RecentTaskRecord.class;
        }

        public String messageName()
        {
            return RecentTaskRecord.class.getSimpleName();
        }

        public String messageFullName()
        {
            return RecentTaskRecord.class.getName();
        }

        public boolean isInitialized(RecentTaskRecord message)
        {
            // Complete only when timestamp is set; packagenameIndex may be null or empty.
            return
                    message.timestamp != null;
        }

        public void mergeFrom(Input input, RecentTaskRecord message) throws IOException
        {
            for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
            {
                switch(number)
                {
                    case 0:
                        return;
                    case 1:
                        // Each occurrence of field 1 appends one int, so entries 1:4 and 1:9 give
                        // the list [4, 9].
                        if(message.packagenameIndex == null)
                            message.packagenameIndex = new ArrayList<Integer>();
                        message.packagenameIndex.add(input.readInt32());
                        break;
                    case 2:
                        message.timestamp = input.readInt64();
                        break;
                    default:
                        input.handleUnknownField(number, this);
                }
            }
        }


        public void writeTo(Output output, RecentTaskRecord message) throws IOException
        {
            if(message.packagenameIndex != null)
            {
                for(Integer packagenameIndex : message.packagenameIndex)
                {
                    if(packagenameIndex != null)
                        output.writeInt32(1, packagenameIndex, true);
                }
            }

            // The timestamp is checked only after the index values have been written, so the
            // output may already hold part of the record when the exception is thrown.
            if(message.timestamp == null)
                throw new UninitializedMessageException(message);
            output.writeInt64(2, message.timestamp, false);
        }

        public String getFieldName(int number)
        {
            switch(number)
            {
                case 1: return "packagenameIndex";
                case 2: return "timestamp";
                default: return null;
            }
        }

        public int getFieldNumber(String name)
        {
            final Integer number = __fieldMap.get(name);
            return number == null ? 0 : number.intValue();
        }


    }
    

}
