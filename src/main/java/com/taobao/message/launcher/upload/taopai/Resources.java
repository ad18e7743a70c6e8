/*
 * Holds the attributes of one video resource: an address, a cache key, pixel width and height, an
 * integer bitrate, and length, metadata length and definition stored as text. Each getter and
 * setter first checks the shared static $ipChange. When it is set, the call goes to its
 * ipc$dispatch with the method's descriptor string and arguments, and that result is used instead
 * of the field. No setter validates anything: any value, including null, is stored as given.
 */
package com.taobao.message.launcher.upload.taopai;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class Resources {
    /**
     * Shared by every instance and null by default, so each accessor normally falls through to its
     * plain field access. Because it is volatile, a value set on one thread is seen by accessors
     * on other threads without locking.
     */
    public transient static volatile IpChange $ipChange;
    private String video_url;
    private String cacheKey;
    /**
     * Length-style values are Strings while width, height and bitrate are ints, so callers must
     * parse these before doing any arithmetic.
     */
    private String metadataLength;
    private int width;
    private String length;
    private int bitrate;
    private String definition;
    private int height;

    /**
     * When dispatching, the instance goes first in the argument array and the new value second.
     * The method then returns without writing the field.
     */
    public void setVideo_url(String value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setVideo_url.(Ljava/lang/String;)V", new Object[]{this,value});return; } {
        this.video_url = value;
    }}

    public String getVideo_url() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getVideo_url.()Ljava/lang/String;", new Object[]{this});}return video_url;}

    public void setCacheKey(String value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setCacheKey.(Ljava/lang/String;)V", new Object[]{this,value});return; } {
        this.cacheKey = value;
    }}

    public String getCacheKey() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getCacheKey.()Ljava/lang/String;", new Object[]{this});}return cacheKey;}

    public void setMetadataLength(String value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setMetadataLength.(Ljava/lang/String;)V", new Object[]{this,value});return; } {
        this.metadataLength = value;
    }}

    public String getMetadataLength() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getMetadataLength.()Ljava/lang/String;", new Object[]{this});}return metadataLength;}

    public void setWidth(int value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setWidth.(I)V", new Object[]{this,value});return ; } {
        this.width = value;
    }}

    /**
     * ipc$dispatch returns an Object, so int getters cast it to Number and unbox it. A null result
     * would throw NullPointerException here rather than yield 0.
     */
    public int getWidth() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  ((Number) $ipChange.ipc$dispatch("getWidth.()I", new Object[]{this})).intValue();}return width;}

    public void setLength(String value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setLength.(Ljava/lang/String;)V", new Object[]{this,value});return; } {
        this.length = value;
    }}

    public String getLength() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getLength.()Ljava/lang/String;", new Object[]{this});}return length;}

    public void setBitrate(int value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setBitrate.(I)V", new Object[]{this,value});return ; } {
        this.bitrate = value;
    }}

    public int getBitrate() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  ((Number) $ipChange.ipc$dispatch("getBitrate.()I", new Object[]{this})).intValue();}return bitrate;}

    public void setDefinition(String value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setDefinition.(Ljava/lang/String;)V", new Object[]{this,value});return; } {
        this.definition = value;
    }}

    public String getDefinition() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (String) $ipChange.ipc$dispatch("getDefinition.()Ljava/lang/String;", new Object[]{this});}return definition;}

    public void setHeight(int value) { if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("setHeight.(I)V", new Object[]{this,value});return ; } {
        this.height = value;
    }}

    public int getHeight() { if ($ipChange != null && ($ipChange instanceof IpChange)) { return  ((Number) $ipChange.ipc$dispatch("getHeight.()I", new Object[]{this})).intValue();}return height;}

}
