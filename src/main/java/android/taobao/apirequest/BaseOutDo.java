/*
 * Abstract answer bean with the api name, version v and ret array as plain properties; subclasses
 * supply the payload through getData.
 */
package android.taobao.apirequest;

/**
 * mtop 接口应答的基类：api、v、ret（"CODE::描述"）和子类给出的 data。
 */
public abstract class BaseOutDo {

	private String api;
	private String v;
	private String[] ret;

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getV() {
		return v;
	}

	public void setV(String v) {
		this.v = v;
	}

	public String[] getRet() {
		return ret;
	}

	public void setRet(String[] ret) {
		this.ret = ret;
	}

	public abstract Object getData();
}
