/*
 * Single-method hook that maps one output object to another.
 */
package android.taobao.apirequest;

/**
 * 把接口的输出对象重组为列表结果（PageDataObject），用于返回结构与默认不同的接口。
 */
public interface IDataRestructor {

	Object restruct(Object outputObj);
}
