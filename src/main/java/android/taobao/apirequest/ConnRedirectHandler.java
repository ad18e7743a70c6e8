/*
 * Callback that chooses the URL to follow, given the source and target URLs.
 */
package android.taobao.apirequest;

/**
 * 决定一次跳转的去向：返回新的地址，返回 null 或空串则停止跳转。
 */
public interface ConnRedirectHandler {

	String decideRecirect(String fromUrl, String toUrl, ApiProperty property);
}
