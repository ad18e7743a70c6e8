/*
 * Keeps raw and inner content strings in an ext map, under the keys that Field names. Every
 * accessor goes through getExt, so a map installed by setExt is the one used.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.taobao.message.kit.util.ValueUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Template implements Serializable {
   public interface  Field{
      public static final String RAW_CONTENT = "rawContent";
      public static final String INNER_CONTENT = "innerContent";
   }

    public String getRawContent() {
        return ValueUtil.getString(getExt(),"rawContent");
    }

    public Map getExt() {
        return ext;
    }

    private Map ext = new HashMap();


    public void setRawContent(String rawContent) {
         ValueUtil.putValue(getExt(),"rawContent",rawContent);
    }

    /**
     * Replaces the whole map, so values set earlier through setRawContent or setInnerContent are
     * no longer seen.
     */
    public void setExt(Map ext) {
        this.ext = ext;
    }

    public void setInnerContent(String innerContent) {
        ValueUtil.putValue(getExt(),"innerContent",innerContent);
    }

    public String getInnerContent(){
        return ValueUtil.getString(getExt(),"innerContent");
    }
}
