/*
 * Checked exception that carries only a message and adds no fields.
 */
package android.taobao.apirequest;

/**
 * 加入合并请求的 ApiProxy 不可用（缺少参数或重复）。
 */
public class BadApiProxyException extends Exception {

	public BadApiProxyException(String message) {
		super(message);
	}
}
