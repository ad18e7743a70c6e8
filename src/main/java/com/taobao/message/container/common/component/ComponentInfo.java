/*
 * Describes one component of a container as a flat, serializable record in which props, children,
 * extensions, exclusive extensions and actions are all held as JSON text rather than as objects.
 * Builder is the way to fill those text fields: it collects entries into fastjson JSONObject and
 * JSONArray instances, and build serializes each one to a string in a single step. Records order
 * by zIndex through compareTo, and clone makes an independent copy field by field. Every method
 * first checks the static $ipChange hook. When the hook is set, the method returns whatever
 * ipc$dispatch yields for its signature string instead of running its own body.
 */
package com.taobao.message.container.common.component;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.action.ActionInfo;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ComponentInfo implements Serializable, Cloneable, Comparable<ComponentInfo>{

    /**
     * Static hook shared by all instances; while it is null, compareTo and clone run their own
     * bodies.
     */
    public static transient volatile IpChange $ipChange;

    public String name;

    public String bizId;

    public String bizData;

    public String style;

    public String styleType;

    /**
     * props, children, extensions, exclusiveExtensions and actions hold JSON text. When filled
     * through Builder they are never null: an empty collection becomes "{}" or "[]".
     */
    public String props;

    public String children;

    public String extensions;

    public String exclusiveExtensions;

    public String actions;

    //zIndex range is 0~9
    public @IntRange(from = 0, to = 9) int zIndex = 1;

    //延迟初始化时间，即该组件需要在加载的时候延迟多久进行初始化
    public long delayInitTime = 0;

    //当前组件是否要求是全屏模式
    public Boolean fullScreen = null;

    /**
     * Sorts ascending by zIndex. For example, a record with zIndex 3 compared with one of zIndex 1
     * gives 3 - 1 = 2, so it sorts after it. Equal zIndex gives 0, so records with different
     * content compare as equal. The subtraction stays small while both values keep to 0~9.
     */
    @Override
    public int compareTo(@NonNull ComponentInfo o) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return ((Number)change.ipc$dispatch("compareTo.(Lcom/taobao/message/container/common/component/ComponentInfo;)I",new Object[]{this,o})).intValue();}

        return this.zIndex - o.zIndex;
    }

    /**
     * Builds a new instance and copies each field by reference instead of calling super.clone, so
     * it never actually throws CloneNotSupportedException. The copy is independent because every
     * copied value is a String, a primitive or a Boolean, all of them immutable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange){return change.ipc$dispatch("clone.()Ljava/lang/Object;",new Object[]{this});}

        ComponentInfo target = new ComponentInfo();
        target.name = this.name;
        target.bizId = this.bizId;
        target.bizData = this.bizData;
        target.props = this.props;
        target.children = this.children;
        target.extensions = this.extensions;
        target.exclusiveExtensions = this.exclusiveExtensions;
        target.actions = this.actions;
        target.style = this.style;
        target.styleType = this.styleType;
        target.zIndex = this.zIndex;
        target.delayInitTime = this.delayInitTime;
        target.fullScreen = this.fullScreen;
        return target;
    }

    /**
     * Source-only annotation holding the two layout values for styleType; with SOURCE retention it
     * leaves nothing behind at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleType {
        String FLEXBOX = "flexbox";
        String ABSOLUTE = "absolute";
    }

    /**
     * Mutable accumulator for a ComponentInfo. Scalar setters overwrite, the add methods append to
     * collections that start empty, and each setter returns this so calls can chain. The builder
     * can be reused: build snapshots the collections into strings, so later additions affect only
     * later builds.
     */
    public static class Builder {

        /**
         * A separate hook from the outer class's; it governs only the Builder methods.
         */
        public static transient volatile IpChange $ipChange;

        public String name;

        public String bizId;

        public String bizData;

        public String style;

        public String styleType;

        /**
         * These collections start empty rather than null, so build can serialize them without
         * checks.
         */
        public JSONObject props = new JSONObject();

        public JSONArray children = new JSONArray();

        public JSONArray extensions = new JSONArray();

        public JSONArray exclusiveExtensions = new JSONArray();

        public JSONArray actions = new JSONArray();

        //zIndex range is 0~9
        public @IntRange(from = 0, to = 9) int zIndex = 1;

        //延迟初始化时间，即该组件需要在加载的时候延迟多久进行初始化
        public long delayInitTime = 0;

        //当前组件是否要求是全屏模式
        public Boolean fullScreen = null;

        public Builder name(String name){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("name.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,name});}

            this.name = name;
            return this;
        }

        public Builder bizId(@NonNull String bizId){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("bizId.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,bizId});}

            this.bizId = bizId;
            return this;
        }

        public Builder bizData(String bizData){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("bizData.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,bizData});}

            this.bizData = bizData;
            return this;
        }

        /**
         * Stores the value as given. The 0~9 bound comes only from the annotation on the field,
         * and ComponentInfo.compareTo subtracts these values.
         */
        public Builder zIndex(int zIndex){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("zIndex.(I)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,zIndex});}

            this.zIndex = zIndex;
            return this;
        }

        public Builder delayInitTime(long time){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("delayInitTime.(J)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,time});}

            this.delayInitTime = time;
            return this;
        }

        /**
         * Takes a boxed Boolean, so the default null stays distinct from false.
         */
        public Builder fullScreen(Boolean fullScreen){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("fullScreen.(Ljava/lang/Boolean;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,fullScreen});}

            this.fullScreen = fullScreen;
            return this;
        }

        public Builder style(String style){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("style.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,style});}

            this.style = style;
            return this;
        }

        public Builder styleType(String styleType){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("styleType.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,styleType});}

            this.styleType = styleType;
            return this;
        }

        /**
         * Puts into the props JSONObject, so a repeated key replaces the earlier value. Values are
         * serialized only when build runs.
         */
        public Builder addProps(String key, Object value){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("addProps.(Ljava/lang/String;Ljava/lang/Object;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,key,value});}

            this.props.put(key, value);
            return this;
        }

        /**
         * Appends the child record itself, and fastjson turns it into JSON at build time. Its own
         * props and list fields are already strings, so they go in as JSON string values.
         */
        public Builder addChildren(ComponentInfo componentInfo){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("addChildren.(Lcom/taobao/message/container/common/component/ComponentInfo;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,componentInfo});}

            this.children.add(componentInfo);
            return this;
        }

        /**
         * JSONArray is a list, so duplicate names are kept, in call order.
         */
        public Builder addExtension(String extension){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("addExtension.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,extension});}

            this.extensions.add(extension);
            return this;
        }

        public Builder addExclusiveExtension(String exclusiveExtension){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("addExclusiveExtension.(Ljava/lang/String;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,exclusiveExtension});}

            this.exclusiveExtensions.add(exclusiveExtension);
            return this;
        }

        /**
         * Holds the ActionInfo object until build serializes it, so changes made to that object
         * before build show up in the output.
         */
        public Builder addAction(ActionInfo actionInfo){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (Builder)change.ipc$dispatch("addAction.(Lcom/taobao/message/container/common/action/ActionInfo;)Lcom/taobao/message/container/common/component/ComponentInfo$Builder;",new Object[]{this,actionInfo});}

            this.actions.add(actionInfo);
            return this;
        }

        /**
         * Copies the scalar fields, then serializes each collection with toJSONString. An
         * untouched builder yields props "{}", the four arrays "[]", zIndex 1, delayInitTime 0 and
         * fullScreen null.
         */
        public ComponentInfo build(){
            IpChange change = $ipChange;
            if(change != null && change instanceof IpChange){return (ComponentInfo)change.ipc$dispatch("build.()Lcom/taobao/message/container/common/component/ComponentInfo;",new Object[]{this});}

            ComponentInfo componentInfo = new ComponentInfo();
            componentInfo.name = this.name;
            componentInfo.bizId = this.bizId;
            componentInfo.bizData = this.bizData;
            componentInfo.style = this.style;
            componentInfo.styleType = this.styleType;
            componentInfo.fullScreen = this.fullScreen;
            componentInfo.delayInitTime = this.delayInitTime;
            componentInfo.zIndex = this.zIndex;
            componentInfo.props = this.props.toJSONString();
            componentInfo.children = this.children.toJSONString();
            componentInfo.extensions = this.extensions.toJSONString();
            componentInfo.exclusiveExtensions = this.exclusiveExtensions.toJSONString();
            componentInfo.actions = this.actions.toJSONString();
            return componentInfo;
        }

    }
}
