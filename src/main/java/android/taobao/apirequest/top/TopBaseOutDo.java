/*
 * Abstract answer type whose subclasses supply the payload through getData.
 */
package android.taobao.apirequest.top;

/**
 * 开放平台接口应答的基类。
 */
public abstract class TopBaseOutDo {

	public abstract Object getData();
}
