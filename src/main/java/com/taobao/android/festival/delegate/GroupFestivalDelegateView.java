/*
 * Groups CommonFestivalDelegateView members so they change together. Members that pass their own
 * checkValid are kept in groupDelegateViews. refreshView collects the configured background-image
 * URLs of image-type members and preloads them with Phenix. It refreshes every member only once
 * the whole preload reports success, so all images appear at the same moment. When no member has a
 * configured image, the members are refreshed straight away.
 */
package com.taobao.android.festival.delegate;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.festival.FestivalMgr;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组换肤代理view，每个view有各自的配置；背景图片先统一预加载，再刷新整组view
 */
public class GroupFestivalDelegateView implements IFestivalDelegateView {

    public static transient volatile IpChange $ipChange;
    /**
     * Holds only non-null members that passed checkValid when they were added.
     */
    public List<CommonFestivalDelegateView> groupDelegateViews = new ArrayList<>();
    /**
     * Filled by the constructor and addDelegateView, but cleared and rebuilt at the start of each
     * refreshView.
     */
    public List<String> preloadImages = new ArrayList<>();

    /**
     * Starts empty, so checkValid stays false until addDelegateView adds a valid member.
     */
    public GroupFestivalDelegateView(){

    }

    public GroupFestivalDelegateView(List<CommonFestivalDelegateView> delegateViews) {
        if (delegateViews != null && !delegateViews.isEmpty()) {
            for (CommonFestivalDelegateView delegateView : delegateViews){
                if (delegateView != null && delegateView.checkValid()) {
                    this.groupDelegateViews.add(delegateView);

                    // Only background-image members need preloading; the other types read their
                    // values synchronously when refreshed.
                    if (delegateView.type == CommonFestivalDelegateView.TYPE_BG_IMG) {
                        String imageUrl = FestivalMgr.getInstance().getText(delegateView.moduleName, delegateView.key);
                        if (!TextUtils.isEmpty(imageUrl)) {
                            preloadImages.add(imageUrl);
                        }
                    }
                }
            }
        }
    }

    public void addDelegateView(CommonFestivalDelegateView delegateView){

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addDelegateView.(Lcom/taobao/android/festival/delegate/CommonFestivalDelegateView;)V", new Object[]{this, delegateView});
            return;
        }

        // Applies the same filtering and URL collection as the list constructor, one member at a
        // time.
        if (delegateView != null && delegateView.checkValid()) {
            this.groupDelegateViews.add(delegateView);

            if (delegateView.type == CommonFestivalDelegateView.TYPE_BG_IMG) {
                String imageUrl = FestivalMgr.getInstance().getText(delegateView.moduleName, delegateView.key);
                if (!TextUtils.isEmpty(imageUrl)) {
                    preloadImages.add(imageUrl);
                }
            }
        }
    }

    @Override
    public void refreshView() {

        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("refreshView.()V", new Object[]{this});
            return;
        }

        if (!checkValid()) {
            return;
        }

        // Rebuilding makes the URLs match FestivalMgr's current values rather than those at
        // insertion time. Duplicate URLs are kept.
        preloadImages.clear();
        for (CommonFestivalDelegateView delegateView : groupDelegateViews) {
            if (delegateView.type == CommonFestivalDelegateView.TYPE_BG_IMG) {
                String imageUrl = FestivalMgr.getInstance().getText(delegateView.moduleName, delegateView.key);
                if (!TextUtils.isEmpty(imageUrl)) {
                    preloadImages.add(imageUrl);
                }
            }
        }

        if (preloadImages.isEmpty()) {
            for (CommonFestivalDelegateView delegateView : groupDelegateViews){
                delegateView.refreshView();
            }

        } else {
            // The batch is preloaded under the module name supplied by
            // FestivalMgr.getPreloadModuleName.
            Phenix.instance().preload(FestivalMgr.getInstance().getPreloadModuleName(), preloadImages)
                    .completeListener(new IPhenixListener<PrefetchEvent>() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public boolean onHappen(PrefetchEvent event) {

                            IpChange ipChange = $ipChange;
                            if (ipChange != null) {
                                return ((Boolean) ipChange.ipc$dispatch("onHappen.(Lcom/taobao/phenix/intf/event/PrefetchEvent;)Z", new Object[]{this, event}));
                            }

                            // If any image fails, no member is refreshed, not even the non-image
                            // ones, so the whole group keeps its current look.
                            if (event.allSucceeded) {
                                for (CommonFestivalDelegateView delegateView : groupDelegateViews){
                                    delegateView.refreshView();
                                }
                            }
                            return false;
                        }
                    })
                    .fetch();
        }
    }

    @Override
    public boolean checkValid() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean) ipChange.ipc$dispatch("checkValid.()Z", new Object[]{this}));
        }

        // An empty group is invalid, which makes refreshView a no-op.
        return groupDelegateViews != null && !groupDelegateViews.isEmpty();
    }
}
