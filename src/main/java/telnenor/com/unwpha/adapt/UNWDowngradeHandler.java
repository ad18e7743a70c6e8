/*
 * Asks the container to downgrade for error codes 0 through 4, and tells it not to downgrade for
 * every other code.
 */
package telnenor.com.unwpha.adapt;

import com.taobao.pha.core.tabcontainer.IDowngradeHandler;

/**
 * 降级策略处理类， 根据错误码确定是否需要降级处理
 *
 */

public class UNWDowngradeHandler implements IDowngradeHandler {

    @Override
    public boolean downgrade(int errorCode) {
        switch (errorCode) {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
            return true;
          default:
            break;
        }
        return false;
    }
}
