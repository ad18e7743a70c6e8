package android.taobao.tutil;

import android.net.Uri;

/**内部使用接口
 *
 */
public interface ApnUriGetter {
	/**
	 * @return 获得一个列表,包含可能的ApnUri包含网关信息，这个网关不一定是当前网络的网关，需要进一步判断其通用性，为了解决有些代理无法设置的问题，SDK可以添加可能的代理,返回值不能为null
	 */
	public Uri[] getUriList();

}
