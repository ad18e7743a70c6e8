/*
 * Keeps one process-wide record of which message channels were initialised. init appends the
 * caller's channel names to a list and raises a flag for each of "im_bc", "im_cc" and "imba" it
 * finds; the isInit getters report those flags. getInitChannelList prefers an
 * ICustomerInitProvider registered in GlobalContainer and falls back to the collected list only
 * when none is found. None of this state is synchronized.
 */
package com.taobao.message.launcher.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.launcher.provider.ICustomerInitProvider;

import java.util.ArrayList;
import java.util.List;

public class ChannelHelper {
    public transient static volatile IpChange $ipChange;
    /**
     * Created eagerly and returned by getInstance, so all callers share one list and one set of
     * flags.
     */
    private static ChannelHelper sChannelHelper = new ChannelHelper();

    private ChannelHelper() {
    }

    /**
     * Grows with each init call and is never cleared, so repeated names pile up: init(["im_bc"])
     * twice leaves ["im_bc", "im_bc"].
     */
    private List<String> mInitChannelList = new ArrayList<>();
    /**
     * These flags only go from false to true; no method resets them.
     */
    private boolean isInitBc;
    private boolean isInitCc;
    private boolean isInitImba;

    public static ChannelHelper getInstance() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (ChannelHelper) $ipChange.ipc$dispatch("getInstance.()Lcom/taobao/message/launcher/utils/ChannelHelper;", new Object[0]);} else {
            return sChannelHelper;
        }
    }

    public void init(List<String> accountArray) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { $ipChange.ipc$dispatch("init.(Ljava/util/List;)V", new Object[]{this,accountArray});return ; } else {
            // A null list fails with a RuntimeException. An empty list is accepted and changes
            // nothing.
            if(accountArray != null){
                mInitChannelList.addAll(accountArray);
                if(accountArray.contains("im_bc")){
                    isInitBc = true;
                }
                if(accountArray.contains("im_cc")){
                    isInitCc = true;
                }
                if(accountArray.contains("imba")){
                    isInitImba = true;
                }
            }else{
                throw new RuntimeException(" ChannelHelper channelList in null ");
            }
        }
    }

    public boolean isInitBc() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (Boolean) $ipChange.ipc$dispatch("isInitBc.()Z", new Object[]{this});}return isInitBc;
    }

    public boolean isInitCc() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (Boolean) $ipChange.ipc$dispatch("isInitCc.()Z", new Object[]{this});}return isInitCc;
    }

    public boolean isInitImba() {
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (Boolean) $ipChange.ipc$dispatch("isInitImba.()Z", new Object[]{this});}return isInitImba;
    }

    public List<String> getInitChannelList(String userId){
        if ($ipChange != null && ($ipChange instanceof IpChange)) { return  (List<String>) $ipChange.ipc$dispatch("getInitChannelList.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this,userId});}else{
            // The provider is looked up on every call, so one registered after init still takes
            // over. Its answer is returned as is.
            ICustomerInitProvider iCustomInitProvider = GlobalContainer.getInstance().get(ICustomerInitProvider.class);
            if(iCustomInitProvider != null){
                return iCustomInitProvider.getInitChannelList(userId);
            }else{
                // Returns the internal list itself, so edits made by a caller show up in later
                // results.
                return mInitChannelList;
            }
        }
    }
}
