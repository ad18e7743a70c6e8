/*
 * Forwards three item actions to the MPRecommendItemService found in GlobalContainer under
 * identifier and identifierType, then reports each outcome to the presenter. The three actions are
 * loading an item's detail, adding it to the collection and cancelling its collection. Each action
 * keeps its own set of items in flight. An item is added before the service call and removed in
 * onData or onError, so a repeat request for an equal item is dropped while one is pending. The
 * identifier, identifier type and presenter setters must be called first: every lookup reads the
 * identifier pair, and every callback calls goodsCardPresenter.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.model;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.MPRecommendItemService;
import com.taobao.message.uibiz.chat.goodsrecommend.presenter.IMPRecommendItemPresenter;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.HashSet;
import java.util.Set;

public class MPRecommendItemMode implements IMPRecommendItemModel {

    public static transient volatile IpChange $ipChange;

    private String identifier;
    private String identifierType;

    public IMPRecommendItemPresenter goodsCardPresenter;

    /**
     * Items whose detail load is pending. Being a HashSet, duplicate detection relies on GoodsItem
     * equality.
     */
    public Set<GoodsItem> loadCache = new HashSet<>(6);

    /**
     * Add and cancel use separate sets, so an add and a cancel for the same item can both be
     * pending at once.
     */
    public Set<GoodsItem> addCollectCache = new HashSet<>(6);
    public Set<GoodsItem> cancelCollectCache = new HashSet<>(6);

    @Override
    public void loadGoodsItemDetail(GoodsItem item) {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call goes through ipc$dispatch and the body below is skipped;
        // each method and callback here follows this pattern.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loadGoodsItemDetail.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;)V", new Object[]{this, item});
        } else {
            // Only items that report themselves empty need details; filled items return at once.
            if (!item.isEmpty()) {
                return;
            }
            // A load for an equal item is already pending, so this request is dropped without
            // notifying the presenter.
            if (loadCache.contains(item)) {
                return;
            }
            MPChatBizComponentService chatBizComponentService =
                    GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
            // With no component service registered for this identifier pair, the request is
            // silently ignored.
            if (null == chatBizComponentService) {
                return;
            }
            MPRecommendItemService service = chatBizComponentService.getRecommendItemService();
            if (null != service) {
                // Recorded before the call, so even a callback that fires synchronously inside
                // loadGoodsItemDetail finds and removes the entry.
                loadCache.add(item);
                service.loadGoodsItemDetail(item, new DataCallback<GoodsItem>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(GoodsItem goodsItem) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;)V", new Object[]{this, goodsItem});
                        } else {
                            // Clearing the entry before notifying lets the presenter issue a new
                            // request for the item right away. Success passes on the item returned
                            // by the service.
                            loadCache.remove(item);
                            goodsCardPresenter.loadGoodsItemDetailSuccess(goodsItem);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1,o});
                        } else {
                            loadCache.remove(item);
                            // Failure reports the original request item, since no result item
                            // exists.
                            goodsCardPresenter.loadGoodsItemDetailFailed(item);
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                        }
                    }
                });
            }
        }
    }

    @Override
    public void cancelCollection(GoodsItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancelCollection.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;)V", new Object[]{this, item});
        } else {
            // A cancel for an equal item is already pending, so this one is dropped.
            if (cancelCollectCache.contains(item)) {
                return;
            }
            MPChatBizComponentService chatBizComponentService =
                    GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
            if (null == chatBizComponentService) {
                return;
            }
            MPRecommendItemService service = chatBizComponentService.getRecommendItemService();
            if (null != service) {
                // Marked pending before the service call, and cleared in either callback.
                cancelCollectCache.add(item);
                service.cancelCollection(item, new DataCallback<GoodsItem>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(GoodsItem goodsItem) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;)V", new Object[]{this, goodsItem});
                        } else {
                            // Cleared before the presenter hears of success, so a follow-up cancel
                            // or add is not blocked.
                            cancelCollectCache.remove(item);
                            goodsCardPresenter.cancelCollectionSuccess(goodsItem);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1,o});
                        } else {
                            cancelCollectCache.remove(item);
                            // On failure the presenter receives the original item, so it can
                            // restore that item's previous state.
                            goodsCardPresenter.cancelCollectionFailed(item);
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                        }
                    }
                });
            }
        }
    }

    @Override
    public void addCollection(GoodsItem item) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addCollection.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;)V", new Object[]{this, item});
        } else {
            // An add for an equal item is already pending, so this one is dropped.
            if (addCollectCache.contains(item)) {
                return;
            }
            MPChatBizComponentService chatBizComponentService =
                    GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
            if (null == chatBizComponentService) {
                return;
            }
            MPRecommendItemService service = chatBizComponentService.getRecommendItemService();
            if (null != service) {
                // Marked pending before the call, and cleared by onData or onError whichever
                // fires.
                addCollectCache.add(item);
                service.addCollection(item, new DataCallback<GoodsItem>() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onData(GoodsItem goodsItem) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onData.(Lcom/taobao/message/uibiz/chat/goodsrecommend/model/GoodsItem;)V", new Object[]{this, goodsItem});
                        } else {
                            // Cleared before the success report, so the item can be collected
                            // again at once.
                            addCollectCache.remove(item);
                            goodsCardPresenter.addCollectionSuccess(goodsItem);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, s, s1,o});
                        } else {
                            addCollectCache.remove(item);
                            // Reports the original item after clearing its pending entry.
                            goodsCardPresenter.addCollectionFailed(item);
                        }
                    }

                    @Override
                    public void onComplete() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setIdentifier(String identifier) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIdentifier.(Ljava/lang/String;)V", new Object[]{this, identifier});
        } else {
            this.identifier = identifier;
        }
    }

    @Override
    public void setIdentifierType(String identifierType) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setIdentifierType.(Ljava/lang/String;)V", new Object[]{this, identifierType});
        } else {
            this.identifierType = identifierType;
        }
    }

    @Override
    public void setPresenter(IMPRecommendItemPresenter goodsCardPresenter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPresenter.(Lcom/taobao/message/uibiz/chat/goodsrecommend/presenter/IMPRecommendItemPresenter;)V", new Object[]{this, goodsCardPresenter});
        } else {
            this.goodsCardPresenter = goodsCardPresenter;
        }
    }
}
