/*
 * Wraps a card message whose header, template and add_expand sections are kept as JSON strings in
 * the inherited originData map. Each setter stores the typed object in a field and writes its
 * fastjson serialization into originData under the matching key. Each getter returns the cached
 * field, or on first access parses it out of originData through MessageBodyUtil. getOriginDataStr
 * serializes the whole map once and caches it, so setters should run before it is first called or
 * their changes are missing from that string.
 */
package com.taobao.message.datasdk.facade.message.newmsgbody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TemplateMsgBody extends BaseMsgBody {

    /**
     * Header of the card message
     */
    public static class Header implements Serializable {
        @JSONField(name = "title")
        public String title;
        /**
         * content_summary
         */
        @JSONField(name = "summary")
        public String summary;
        /**
         * Without a JSONField annotation, fastjson maps this field by its own name, expiredTime.
         */
        public int expiredTime;
        @JSONField(name = "forward")
        public List<String> forward;
        @JSONField(name = "groupid")
        public String groupId;
        /**
         * degradation strategy
         */
        @JSONField(name = "degrade")
        public Degrade degrade;
        /**
         * card icon
         */
        @JSONField(name = "icon")
        public String icon;
        /**
         * Card operation address
         */
        @JSONField(name = "action")
        public List<String> action;

        public static class Degrade implements Serializable {
            /**
             * The defaults mean a new Degrade always has a non-null alternative and strategy until
             * a caller or parser replaces them.
             */
            public String alternative = "";
            public Strategy strategy = new Strategy();

            public static class Strategy implements Serializable {
                /**
                 * "default" is a Java keyword, so the JSON key "default" is bound to defaultValue,
                 * which starts at 0.
                 */
                @JSONField(name = "default")
                public int defaultValue = 0;
            }
        }
    }

    /**
     * Template body of the card
     */
    public static class Template implements Serializable {

        /**
         * template id
         */
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "data")
        public String data;

        /**
         * Not annotated, so it is serialized under its field name userData.
         */
        public String userData;

    }


    public static class AddExpand implements Serializable {
        public int status;
        @JSONField(name = "template_content")
        public String template_content;
    }

    /**
     * These three fields are lazy caches: null means the section has not yet been read from
     * originData or set.
     */
    private Header header;
    private Template template;
    @JSONField(name = "add_expand")
    private AddExpand addExpand;
    private String originDataStr;

    public void setHeader(Header header) {
        this.header = header;
        // The key "header" must match the one getHeader reads, so a set-then-get round trip hits
        // the same entry.
        originData.put("header", JSON.toJSONString(header));
    }

    public void setTemplate(Template template) {
        this.template = template;
        originData.put("template", JSON.toJSONString(template));
    }

    public void setAddExpand(AddExpand addExpand) {
        this.addExpand = addExpand;
        originData.put("add_expand", JSON.toJSONString(addExpand));
    }

    public TemplateMsgBody(Map<String, Object> data) {
        super(data);
    }

    public Template getTemplate() {
        if (template == null) {
            // Parsing happens only while the field is null; once cached, later edits to
            // originData's "template" entry are not seen here.
            template = MessageBodyUtil.getTemplate(originData, "template");
        }
        return template;
    }

    public Header getHeader() {
        if (header == null) {
            header = MessageBodyUtil.getHeader(originData, "header");
        }
        return header;
    }

    public AddExpand getAddExpand() {
        if (addExpand == null) {
            addExpand = MessageBodyUtil.getAddExpand(originData, "add_expand");
        }
        return addExpand;
    }

    public String getOriginDataStr() {
        if (originDataStr == null) {
            // Cached after the first call: a setter called afterwards updates originData but not
            // this string.
            originDataStr = JSON.toJSONString(originData);
        }
        return originDataStr;
    }


}
