/*
 * Connects the recommended-goods view to a goods model. The constructor registers this presenter
 * with the model through setPresenter, so the model can call back the success and failure methods
 * below. Requests to load details, add a collection or cancel a collection go straight to the
 * model. Each callback wraps the returned item in a new MPRecommendItemState, tags it with a state
 * string and hands it to setState. The state strings match the cases that
 * MPRecommendItemView.render switches on.
 */
package com.taobao.message.uibiz.chat.goodsrecommend.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.goodsrecommend.MPRecommendItemState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;
import com.taobao.message.uibiz.chat.goodsrecommend.model.IMPRecommendItemModel;

public class MPRecommendItemPresenter extends BaseReactPresenter<MPRecommendItemState> implements IMPRecommendItemPresenter {

  private IMPRecommendItemModel goodsCardModel;

  /**
   * The model must not be null, since it is used right away. After this call the model holds a
   * reference back to this presenter for its callbacks.
   */
  public MPRecommendItemPresenter(IMPRecommendItemModel goodsCardModel) {
    this.goodsCardModel = goodsCardModel;
    this.goodsCardModel.setPresenter(this);
  }

  /**
   * Passes both values to the model without making any request. A later load or collection call
   * will use whatever identifier was set here.
   */
  public void setProps(String identifier, String type) {
    goodsCardModel.setIdentifierType(type);
    goodsCardModel.setIdentifier(identifier);
  }

  @Override public void start() {
    
  }

  @Override public void loadGoodsItemDetail(GoodsItem item) {
    goodsCardModel.loadGoodsItemDetail(item);
  }

  @Override public void loadGoodsItemDetailSuccess(GoodsItem goodsItem) {
    // A new state object is built on every callback instead of reusing one. The view locates the
    // item again by equality through items.indexOf, so the goodsItem passed back should equal an
    // entry in the view's list.
    MPRecommendItemState state = new MPRecommendItemState();
    state.state = "loadSuc";
    state.goodsItem = goodsItem;
    setState(state);
  }

  @Override public void loadGoodsItemDetailFailed(GoodsItem goodsItem) {
    MPRecommendItemState state = new MPRecommendItemState();
    state.state = "loadFail";
    state.goodsItem = goodsItem;
    setState(state);
  }

  @Override public void cancelCollection(GoodsItem item) {
    goodsCardModel.cancelCollection(item);
  }

  @Override public void cancelCollectionSuccess(GoodsItem goodsItem) {
    MPRecommendItemState state = new MPRecommendItemState();
    state.state = "cancelCollectionSuc";
    state.goodsItem = goodsItem;
    setState(state);
  }

  @Override public void cancelCollectionFailed(GoodsItem goodsItem) {
    MPRecommendItemState state = new MPRecommendItemState();
    state.state = "cancelCollectionFail";
    state.goodsItem = goodsItem;
    setState(state);
  }

  @Override public void addCollection(GoodsItem item) {
    goodsCardModel.addCollection(item);
  }

  @Override public void addCollectionSuccess(GoodsItem goodsItem) {
    MPRecommendItemState state = new MPRecommendItemState();
    state.state = "addCollectionSuc";
    state.goodsItem = goodsItem;
    setState(state);
  }

  @Override public void addCollectionFailed(GoodsItem goodsItem) {
    MPRecommendItemState state = new MPRecommendItemState();
    state.state = "addCollectionFail";
    state.goodsItem = goodsItem;
    setState(state);
  }
}
