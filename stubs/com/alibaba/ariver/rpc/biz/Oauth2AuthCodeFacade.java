/* Stand-in for the wallet gateway's Oauth2AuthCodeFacade (outside SDK): a mini app's user authorization (which
 * scopes it asks for, whether the user must be asked, and granting them). */
package com.alibaba.ariver.rpc.biz;

import com.alibaba.ariver.kernel.common.rpc.OperationType;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthExecuteResultPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipRequestPB;
import com.alibaba.ariver.rpc.biz.oauth.WalletAuthSkipResultPB;

public interface Oauth2AuthCodeFacade {

    @OperationType("alipay.openservice.auth.execute")
    WalletAuthExecuteResultPB executeAuth(WalletAuthExecuteRequestPB request);

    @OperationType("alipay.openservice.auth.predecision")
    WalletAuthSkipResultPB getAuthPreDecision(WalletAuthSkipRequestPB request);

    @OperationType("alipay.openservice.auth.content")
    WalletAuthSkipResultPB getAuthContentOrAutoAuth(WalletAuthSkipRequestPB request);
}
