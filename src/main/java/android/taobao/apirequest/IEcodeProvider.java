package android.taobao.apirequest;

/**
 * 提供需要 ecode 的接口所带的 ecode。
 */
public interface IEcodeProvider {

	String getEcode();
}
