/*
 * Holds 25 nullable properties (21 strings, three integers and one double) and serializes them
 * with protostuff, the class acting as its own Message and Schema. writeTo walks the fields in
 * number order 1 to 25 and writes only the non-null ones, and mergeFrom maps each incoming number
 * back onto the same field. readExternal and writeExternal route standard Java serialization
 * through that pair as a length-delimited graph payload. getFieldName and getFieldNumber give the
 * name-number mapping in both directions.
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

public final class MusicRankData implements Externalizable, Message<MusicRankData>, Schema<MusicRankData>
{


    public static Schema<MusicRankData> getSchema()
    {
        return DEFAULT_INSTANCE;
    }

    public static MusicRankData getDefaultInstance()
    {
        return DEFAULT_INSTANCE;
    }

    /**
     * Singleton returned by getSchema and getDefaultInstance. The schema methods never read its
     * own fields, so one shared object can serialize every MusicRankData, as long as nobody calls
     * its setters.
     */
    static final MusicRankData DEFAULT_INSTANCE = new MusicRankData();

    /**
     * Each field stays null until set or read from input; null is the marker writeTo uses to leave
     * a field out of the output.
     */
    private String __listenFile;
    private String __albumId;
    private String __demo;
    private Integer __playSeconds;
    private String __lyric;
    private String __logo;
    private String __title;
    private String __songName;
    /**
     * The only floating-point field, written and read as a double rather than as a varint.
     */
    private Double __width;
    private String __artistId;
    private String __cdSerial;
    private String __recommends;
    private String __albumLogo;
    private String __track;
    private String __defaultResourceId;
    private String __lyricText;
    private String __artistName;
    private String __lyricKaraok;
    private String __singers;
    private String __albumName;
    private String __songId;
    private String __name;
    private String __lyricFile;
    private Integer __length;
    private Integer __playCounts;

    /**
     * Externalizable needs this public no-argument constructor to build an instance before
     * readExternal fills it. newMessage relies on it too, giving an object with every field null.
     */
    public MusicRankData()
    {
        
    }

    // getters and setters

    // listenFile

    public String getListenFile()
    {
        return __listenFile;
    }

    public void setListenFile(String __listenFile)
    {
        this.__listenFile = __listenFile;
    }

    // albumId

    public String getAlbumId()
    {
        return __albumId;
    }

    public void setAlbumId(String __albumId)
    {
        this.__albumId = __albumId;
    }

    // demo

    public String getDemo()
    {
        return __demo;
    }

    public void setDemo(String __demo)
    {
        this.__demo = __demo;
    }

    // playSeconds

    public Integer getPlaySeconds()
    {
        return __playSeconds;
    }

    public void setPlaySeconds(Integer __playSeconds)
    {
        this.__playSeconds = __playSeconds;
    }

    // lyric

    public String getLyric()
    {
        return __lyric;
    }

    public void setLyric(String __lyric)
    {
        this.__lyric = __lyric;
    }

    // logo

    public String getLogo()
    {
        return __logo;
    }

    public void setLogo(String __logo)
    {
        this.__logo = __logo;
    }

    // title

    public String getTitle()
    {
        return __title;
    }

    public void setTitle(String __title)
    {
        this.__title = __title;
    }

    // songName

    public String getSongName()
    {
        return __songName;
    }

    public void setSongName(String __songName)
    {
        this.__songName = __songName;
    }

    // width

    public Double getWidth()
    {
        return __width;
    }

    public void setWidth(Double __width)
    {
        this.__width = __width;
    }

    // artistId

    public String getArtistId()
    {
        return __artistId;
    }

    public void setArtistId(String __artistId)
    {
        this.__artistId = __artistId;
    }

    // cdSerial

    public String getCdSerial()
    {
        return __cdSerial;
    }

    public void setCdSerial(String __cdSerial)
    {
        this.__cdSerial = __cdSerial;
    }

    // recommends

    public String getRecommends()
    {
        return __recommends;
    }

    public void setRecommends(String __recommends)
    {
        this.__recommends = __recommends;
    }

    // albumLogo

    public String getAlbumLogo()
    {
        return __albumLogo;
    }

    public void setAlbumLogo(String __albumLogo)
    {
        this.__albumLogo = __albumLogo;
    }

    // track

    public String getTrack()
    {
        return __track;
    }

    public void setTrack(String __track)
    {
        this.__track = __track;
    }

    // defaultResourceId

    public String getDefaultResourceId()
    {
        return __defaultResourceId;
    }

    public void setDefaultResourceId(String __defaultResourceId)
    {
        this.__defaultResourceId = __defaultResourceId;
    }

    // lyricText

    public String getLyricText()
    {
        return __lyricText;
    }

    public void setLyricText(String __lyricText)
    {
        this.__lyricText = __lyricText;
    }

    // artistName

    public String getArtistName()
    {
        return __artistName;
    }

    public void setArtistName(String __artistName)
    {
        this.__artistName = __artistName;
    }

    // lyricKaraok

    public String getLyricKaraok()
    {
        return __lyricKaraok;
    }

    public void setLyricKaraok(String __lyricKaraok)
    {
        this.__lyricKaraok = __lyricKaraok;
    }

    // singers

    public String getSingers()
    {
        return __singers;
    }

    public void setSingers(String __singers)
    {
        this.__singers = __singers;
    }

    // albumName

    public String getAlbumName()
    {
        return __albumName;
    }

    public void setAlbumName(String __albumName)
    {
        this.__albumName = __albumName;
    }

    // songId

    public String getSongId()
    {
        return __songId;
    }

    public void setSongId(String __songId)
    {
        this.__songId = __songId;
    }

    // name

    public String getName()
    {
        return __name;
    }

    public void setName(String __name)
    {
        this.__name = __name;
    }

    // lyricFile

    public String getLyricFile()
    {
        return __lyricFile;
    }

    public void setLyricFile(String __lyricFile)
    {
        this.__lyricFile = __lyricFile;
    }

    // length

    public Integer getLength()
    {
        return __length;
    }

    public void setLength(Integer __length)
    {
        this.__length = __length;
    }

    // playCounts

    public Integer getPlayCounts()
    {
        return __playCounts;
    }

    public void setPlayCounts(Integer __playCounts)
    {
        this.__playCounts = __playCounts;
    }

    // java serialization

    public void readExternal(ObjectInput in) throws IOException
    {
        // Merges a length-prefixed payload from the stream into this object, with this object also
        // serving as the schema; fields that the payload leaves out are not reset.
        GraphIOUtil.mergeDelimitedFrom(in, this, this);
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Writes the non-null fields preceded by their encoded length, so the reading side knows
        // where the message ends.
        GraphIOUtil.writeDelimitedTo(out, this, this);
    }

    // message method

    public Schema<MusicRankData> cachedSchema()
    {
        // Returning this ties the message to its own schema, so no separate schema object has to
        // be looked up.
        return this;
    }

    // schema methods

    public MusicRankData newMessage()
    {
        return new MusicRankData();
    }

    public Class<MusicRankData> typeClass()
    {
        return MusicRankData.class;
    }

    public String messageName()
    {
        return MusicRankData.class.getSimpleName();
    }

    public String messageFullName()
    {
        return MusicRankData.class.getName();
    }

    public boolean isInitialized(MusicRankData message)
    {
        // There are no required fields, so a message with every field null still counts as
        // initialized.
        return true;
    }

    public void mergeFrom(Input input, MusicRankData message) throws IOException
    {
        // readFieldNumber returns 0 at the end of the message. The loop has no other exit, apart
        // from exceptions thrown by the input.
        for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
        {
            switch(number)
            {
                case 0:
                    return;
                case 1:
                    // A number seen twice just overwrites the earlier value, so the last
                    // occurrence is kept. Fields never seen keep their prior value, because this
                    // method merges rather than resets.
                    message.__listenFile = input.readString();
                    break;
                case 2:
                    message.__albumId = input.readString();
                    break;
                case 3:
                    message.__demo = input.readString();
                    break;
                case 4:
                    // The integer fields 4, 24 and 25 are read with readInt32 to mirror writeInt32
                    // in writeTo; reader and writer must use the same encoding for each number.
                    message.__playSeconds = input.readInt32();
                    break;
                case 5:
                    message.__lyric = input.readString();
                    break;
                case 6:
                    message.__logo = input.readString();
                    break;
                case 7:
                    message.__title = input.readString();
                    break;
                case 8:
                    message.__songName = input.readString();
                    break;
                case 9:
                    message.__width = input.readDouble();
                    break;
                case 10:
                    message.__artistId = input.readString();
                    break;
                case 11:
                    message.__cdSerial = input.readString();
                    break;
                case 12:
                    message.__recommends = input.readString();
                    break;
                case 13:
                    message.__albumLogo = input.readString();
                    break;
                case 14:
                    message.__track = input.readString();
                    break;
                case 15:
                    message.__defaultResourceId = input.readString();
                    break;
                case 16:
                    message.__lyricText = input.readString();
                    break;
                case 17:
                    message.__artistName = input.readString();
                    break;
                case 18:
                    message.__lyricKaraok = input.readString();
                    break;
                case 19:
                    message.__singers = input.readString();
                    break;
                case 20:
                    message.__albumName = input.readString();
                    break;
                case 21:
                    message.__songId = input.readString();
                    break;
                case 22:
                    message.__name = input.readString();
                    break;
                case 23:
                    message.__lyricFile = input.readString();
                    break;
                case 24:
                    message.__length = input.readInt32();
                    break;
                case 25:
                    message.__playCounts = input.readInt32();
                    break;
                default:
                    // Any number outside 1 to 25 goes to handleUnknownField rather than ending the
                    // read, so the loop continues with the next field.
                    input.handleUnknownField(number, this);
            }   
        }
    }


    public void writeTo(Output output, MusicRankData message) throws IOException
    {
        // Fields are written in ascending number order and only when non-null. For example, a
        // record with just songId and playCounts set produces fields 21 and 25 and nothing else.
        if(message.__listenFile != null)
             output.writeString(1, message.__listenFile, false);

        if(message.__albumId != null)
             output.writeString(2, message.__albumId, false);

        if(message.__demo != null)
             output.writeString(3, message.__demo, false);

        // With protobuf-style output, writeInt32 stores a negative value as a ten-byte varint, so
        // a negative playSeconds takes more space than a small positive one.
        if(message.__playSeconds != null)
             output.writeInt32(4, message.__playSeconds, false);

        if(message.__lyric != null)
             output.writeString(5, message.__lyric, false);

        if(message.__logo != null)
             output.writeString(6, message.__logo, false);

        if(message.__title != null)
             output.writeString(7, message.__title, false);

        if(message.__songName != null)
             output.writeString(8, message.__songName, false);

        // width uses the fixed 64-bit double encoding, the counterpart of readDouble in mergeFrom.
        if(message.__width != null)
             output.writeDouble(9, message.__width, false);

        if(message.__artistId != null)
             output.writeString(10, message.__artistId, false);

        if(message.__cdSerial != null)
             output.writeString(11, message.__cdSerial, false);

        if(message.__recommends != null)
             output.writeString(12, message.__recommends, false);

        if(message.__albumLogo != null)
             output.writeString(13, message.__albumLogo, false);

        if(message.__track != null)
             output.writeString(14, message.__track, false);

        // Under protobuf-style encoding, from field 16 on the tag no longer fits in one varint
        // byte, since 16 shifted left by 3 is 128. This affects only size, not meaning.
        if(message.__defaultResourceId != null)
             output.writeString(15, message.__defaultResourceId, false);

        if(message.__lyricText != null)
             output.writeString(16, message.__lyricText, false);

        if(message.__artistName != null)
             output.writeString(17, message.__artistName, false);

        if(message.__lyricKaraok != null)
             output.writeString(18, message.__lyricKaraok, false);

        if(message.__singers != null)
             output.writeString(19, message.__singers, false);

        if(message.__albumName != null)
             output.writeString(20, message.__albumName, false);

        if(message.__songId != null)
             output.writeString(21, message.__songId, false);

        if(message.__name != null)
             output.writeString(22, message.__name, false);

        if(message.__lyricFile != null)
             output.writeString(23, message.__lyricFile, false);

        if(message.__length != null)
             output.writeInt32(24, message.__length, false);

        if(message.__playCounts != null)
             output.writeInt32(25, message.__playCounts, false);
    }

    /**
     * Inverse of getFieldNumber for numbers 1 to 25; any other number, including the end marker 0,
     * yields null.
     */
    public String getFieldName(int number)
    {
        switch(number)
        {
            case 1: return "listenFile";
            case 2: return "albumId";
            case 3: return "demo";
            case 4: return "playSeconds";
            case 5: return "lyric";
            case 6: return "logo";
            case 7: return "title";
            case 8: return "songName";
            case 9: return "width";
            case 10: return "artistId";
            case 11: return "cdSerial";
            case 12: return "recommends";
            case 13: return "albumLogo";
            case 14: return "track";
            case 15: return "defaultResourceId";
            case 16: return "lyricText";
            case 17: return "artistName";
            case 18: return "lyricKaraok";
            case 19: return "singers";
            case 20: return "albumName";
            case 21: return "songId";
            case 22: return "name";
            case 23: return "lyricFile";
            case 24: return "length";
            case 25: return "playCounts";
            default: return null;
        }
    }

    /**
     * Looks up the static map. For example "songId" gives 21, while an unknown or differently
     * cased name such as "SongId" gives 0, the same value readFieldNumber uses to mark the end.
     */
    public int getFieldNumber(String name)
    {
        final Integer number = __fieldMap.get(name);
        return number == null ? 0 : number.intValue();
    }

    /**
     * Name-to-number table, filled once in the static block below and only read afterwards. Each
     * key must equal the string getFieldName returns for the same number.
     */
    private static final java.util.HashMap<String,Integer> __fieldMap = new java.util.HashMap<String,Integer>();
    /**
     * Static initializers run in textual order, so DEFAULT_INSTANCE already exists before these
     * entries are added. That is harmless only because the constructor never touches this map.
     */
    static
    {
        __fieldMap.put("listenFile", 1);
        __fieldMap.put("albumId", 2);
        __fieldMap.put("demo", 3);
        __fieldMap.put("playSeconds", 4);
        __fieldMap.put("lyric", 5);
        __fieldMap.put("logo", 6);
        __fieldMap.put("title", 7);
        __fieldMap.put("songName", 8);
        __fieldMap.put("width", 9);
        __fieldMap.put("artistId", 10);
        __fieldMap.put("cdSerial", 11);
        __fieldMap.put("recommends", 12);
        __fieldMap.put("albumLogo", 13);
        __fieldMap.put("track", 14);
        __fieldMap.put("defaultResourceId", 15);
        __fieldMap.put("lyricText", 16);
        __fieldMap.put("artistName", 17);
        __fieldMap.put("lyricKaraok", 18);
        __fieldMap.put("singers", 19);
        __fieldMap.put("albumName", 20);
        __fieldMap.put("songId", 21);
        __fieldMap.put("name", 22);
        __fieldMap.put("lyricFile", 23);
        __fieldMap.put("length", 24);
        __fieldMap.put("playCounts", 25);
    }
}
