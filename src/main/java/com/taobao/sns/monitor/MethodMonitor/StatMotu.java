/*
 * Builds AppMonitor measure and dimension sets from names, registers monitor points under a page
 * and tag, and commits timing or value samples to them. setMeasure and the single-name
 * setDimension store their result in the static sMeasureSet and sDimensionSet. The register
 * overloads read those fields right after filling them, so each register call must build its sets
 * just before AppMonitor.register. The Set and List setDimension overloads return a fresh set
 * without touching the statics. Commit overloads can register first, then submit a
 * DimensionValueSet with the duration.
 */
package com.taobao.sns.monitor.MethodMonitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组装工具类
 */
public class StatMotu{

    private static final String TAG = "StatMotu register";

    /**
     * Holds the most recently built measure set; every setMeasure call replaces it with a new one.
     */
    private static MeasureSet sMeasureSet;        //初始化监控数据属性集合

    /**
     * Replaced only by setDimension(String); the Set and List overloads leave it as it is.
     */
    private static DimensionSet sDimensionSet;    //初始化监控属性点集合

    public StatMotu(){
        super();

    }

    //设置参数集合
    public static MeasureSet setMeasure(String measureName){

        sMeasureSet = MeasureSet.create();

        sMeasureSet.addMeasure(measureName);

        return sMeasureSet;
    }

    //设置参数集合
    public static MeasureSet setMeasure(Set<String> measureName){

        sMeasureSet = MeasureSet.create();

        Iterator<String> measureIterator = measureName.iterator();

        while(measureIterator.hasNext()){
            String measure = measureIterator.next();
            sMeasureSet.addMeasure(measure);
        }

        return sMeasureSet;
    }

    //设置参数集合
    public static DimensionSet setDimension(String dimensionName){

        sDimensionSet = DimensionSet.create();
        Dimension newDimension=new Dimension(dimensionName);
        sDimensionSet.addDimension(newDimension);

        return sDimensionSet;
    }

    //设置参数集合
    public static DimensionSet setDimension(Set<String> dimensionNames){

        // Unlike the single-name overload, this keeps its result local, so register callers must
        // use the returned set instead of sDimensionSet.
        DimensionSet dimensions = DimensionSet.create();

        Iterator<String> dimensionIterator = dimensionNames.iterator();

        while(dimensionIterator.hasNext()){
            String strName = dimensionIterator.next();
            Dimension dimension = new Dimension(strName);
            dimensions.addDimension(dimension);
        }

        return dimensions;
    }

    //设置参数集合<dimensionName,defaultValue>
    public DimensionSet setDimension(List<String> dimensionName,List<String> defaultValue){

        DimensionSet dimensions = null;

        // Names and defaults are paired by index, so differing lengths give null instead of a set;
        // for example, two names with one default return null.
        if (dimensionName.size() != defaultValue.size()){
            return null;
        }

        dimensions = DimensionSet.create();

        for (int i=0;i<dimensionName.size();i++){

            Dimension newDimension=new Dimension(dimensionName.get(i),defaultValue.get(i));
            dimensions.addDimension(newDimension);
        }
        return dimensions;
    }


    /**
     * 注册监控点
     * @param page 注册页面
     * @param tag 注册点
     * @param dimensionName  监控属性点名称
     */
    public static void register(String page,String tag,String dimensionName){

        // Uses the fixed measure name "data", which the short commit overload also relies on.
        register(page, tag, "data",dimensionName);
    }

    /**
     * 注册监控点
     *
     * @param page 注册页面
     * @param tag 注册点
     * @param dimensionName  监控属性点名称
     * @param measureName 监控参数名称
     */
    public static void register(String page,String tag,String measureName,String dimensionName){

        // Both setters must run first, because AppMonitor.register reads the static fields they
        // overwrite.
        setMeasure(measureName);
        setDimension(dimensionName);
        AppMonitor.register(page, tag,sMeasureSet, sDimensionSet);
    }

    /**
     * 注册监控点
     *
     * @param page 注册页面
     * @param tag 注册点
     * @param dimensionNames  监控属性点名称
     * @param measureNames 监控参数名称
     */
    public static void register(String page,String tag,Set<String> measureNames, Set<String> dimensionNames){

        setMeasure(measureNames);
        // The dimension set comes from the return value here, since the Set overload does not
        // update sDimensionSet.
        DimensionSet dimensions = setDimension(dimensionNames);
        AppMonitor.register(page, tag,sMeasureSet, dimensions);
    }

    /**
     * 注册监控点
     *
     * @param page 注册页面
     * @param tag 注册点
     * @param measureNames 监控参数名称
     */
    public static void register(String page,String tag,Set<String> measureNames){

        setMeasure(measureNames);
        AppMonitor.register(page, tag, sMeasureSet);
    }

    /**
     * 注册监控点
     *
     * @param page 注册页面
     * @param tag 注册点
     * @param dimensionName  监控属性点名称
     * @param measureName 监控参数名称
     */
    public static void register(String page,String tag,String dimensionName, Set<String> measureName){

        // Parameter order differs from the four-string overload: the dimension name comes before
        // the measure set.
        setMeasure(measureName);
        setDimension(dimensionName);
        AppMonitor.register(page, tag,sMeasureSet,sDimensionSet);
    }


    // 注册并开始计时
    public void begin(String page,String tag,String dimensionName){
        // Registers on every begin call, then starts a timer under the same page, tag and name
        // strings that end later passes.
        register(page, tag, dimensionName);
        AppMonitor.Stat.begin(page, tag, dimensionName);
    }

    // 结束计时
    public void end(String page,String tag,String dimensionName){
        // Does not register, so it depends on an earlier begin with the same page, tag and name.
        AppMonitor.Stat.end(page, tag, dimensionName);
    }

    // 注册后提交单属性点数据
    public static void commit(long duration, String page, String tag, String dimensionName, String dimensionValue){
        // Always registers before committing, using the measure "data".
        commit(duration, page, tag, dimensionName, dimensionValue, "data", true);
    }
    // 多属性点监控方式
    public static void commit(long duration, String page, String tag,Map<String,String>setValues,String measureName){
        // Each map entry becomes one dimension value; the duration is committed as the sample
        // value for the whole set.
        DimensionValueSet dimensionValues = DimensionValueSet.create();

        Iterator  iterator = setValues.entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();

            Object key = entry.getKey();
            Object value = entry.getValue();

            dimensionValues.setValue((String)key, (String) value);

        }

        AppMonitor.Stat.commit(page, tag, dimensionValues, duration);
    }

    /**
     * 提交数据
     *
     * @param duration 固定参数
     * @param page  注册page
     * @param tag  注册tag
     * @param setDimensionName  dimension定义key
     * @param setDimensionValue  dimension对应value
     * @param measureName   固定参数（写"data"）
     * @param isNeedRegister  判断是否需要register(tag和page 注册过不需要再次register)
     */
    public static void commit(long duration, String page,String tag,String setDimensionName, String setDimensionValue, String measureName, boolean isNeedRegister){

        // Pass false once the page and tag are registered, to skip rebuilding and re-registering
        // the sets.
        if(isNeedRegister){
            register(page, tag, measureName, setDimensionName);
        }

        DimensionValueSet dimensionValue = DimensionValueSet.create().setValue(setDimensionName, setDimensionValue);
        AppMonitor.Stat.commit(page, tag, dimensionValue, duration);
    }

    /**
     * 提交到固定的 network/responeTime 监控点
     *
     */
    public static void commit(long duration, String page, DimensionValueSet dimensionValueSet, MeasureValueSet measureValueSet){

        // Always targets the fixed network/responeTime point, with the caller supplying both the
        // dimension and measure values.
        AppMonitor.Stat.commit("network", "responeTime", dimensionValueSet, measureValueSet);
    }

}
