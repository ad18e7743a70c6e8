/*
 * Builds and sends the cart's gateway requests and answers questions about the cart currently held
 * by the CartEngine of its CartFrom. There is one instance per CartFrom, kept in a static map;
 * every call fetches CartEngine.getInstance(cartFrom) again, so the data read always belongs to
 * the current cartFrom. A query sets the parse module's append flag before sending, which decides
 * whether the answer adds a page or replaces the cart. Every update-style call goes through
 * update(), which packs an operate name and the changed components' submit data into "p". Each
 * request passes through send(), and the engine's submit callbacks may add fields and exParams
 * first.
 */
package com.taobao.wireless.trade.mcart.sdk.engine;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentBizUtil;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ComponentCollectInfo;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTypeModel;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.co.mtop.MtopTradeBatchDelBagResponse;
import com.taobao.wireless.trade.mcart.sdk.co.mtop.MtopTradeCheckCartItemResponse;
import com.taobao.wireless.trade.mcart.sdk.co.mtop.MtopTradeUnfoldShopResponse;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartParam;
import com.taobao.wireless.trade.mcart.sdk.co.service.RequestType;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.utils.CartResult;
import com.taobao.wireless.trade.mcart.sdk.utils.McartConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * The cart's requests to the gateway. Each sends the cart's own parameters with the components it
 * changes (as "tag_id" -> node JSON in "data"); the answers are parsed into the CartEngine of the
 * same CartFrom by the Trade*Listener classes.
 */
public class CartEngineForMtop {
	/**
	 * Filled lazily by getInstance(CartFrom), whose synchronized lock guards it; the no-argument
	 * getInstance goes through the same method.
	 */
	private static final Map<CartFrom, CartEngineForMtop> INSTANCES = new HashMap<CartFrom, CartEngineForMtop>();

	private CartFrom cartFrom;

	private CartEngineForMtop(CartFrom cartFrom) {
		this.cartFrom = cartFrom;
	}

	public static CartEngineForMtop getInstance() {
		return getInstance(CartFrom.DEFAULT_CLIENT);
	}

	/**
	 * A null CartFrom falls back to DEFAULT_CLIENT, so getInstance(null) and getInstance() return
	 * the same object.
	 */
	public static synchronized CartEngineForMtop getInstance(CartFrom cartFrom) {
		if (cartFrom == null) {
			cartFrom = CartFrom.DEFAULT_CLIENT;
		}
		CartEngineForMtop engine = INSTANCES.get(cartFrom);
		if (engine == null) {
			engine = new CartEngineForMtop(cartFrom);
			INSTANCES.put(cartFrom, engine);
		}
		return engine;
	}

	private CartEngine engine() {
		return CartEngine.getInstance(cartFrom);
	}

	public CartFrom getCartFrom() {
		return cartFrom;
	}

	/**
	 * Null is ignored. The object stays in INSTANCES under the CartFrom it was created with, but
	 * from now on reads and writes the engine of the new one.
	 */
	public void setCartFrom(CartFrom cartFrom) {
		if (cartFrom != null) {
			this.cartFrom = cartFrom;
		}
	}

	public CartEngineContext getContext() {
		return engine().getContext();
	}

	public CartParseModule getParseModule() {
		return engine().getParseModule();
	}

	public CartStructure getCartStructureData() {
		return getContext().getCartStructure();
	}

	public void registerSplitJoinRule(ComponentTag tag, SplitJoinRule rule) {
		engine().registerSplitJoinRule(tag, rule);
	}

	public void registerParseCallback(String key, ParseProtocol callback) {
		engine().registerParseCallback(key, callback);
	}

	public void unregisterParseCallback(String key) {
		engine().unregisterParseCallback(key);
	}

	public void registerSubmitCallback(SubmitProtocol callback) {
		engine().registerSubmitCallback(callback);
	}

	public void unregisterSubmitCallback(SubmitProtocol callback) {
		engine().unregisterSubmitCallback(callback);
	}

	public void free() {
		engine().free();
	}

	/**
	 * Has the same effect as free(): both release the engine of the current cartFrom.
	 */
	public void cleanData() {
		engine().free();
	}

	/**
	 * True when pageMeta is null, has no "isEnd" key, or has isEnd set to true. An answer without
	 * paging info therefore counts as the last page, and queryCartsWithParam then asks for no
	 * further page.
	 */
	public boolean isEndPage() {
		JSONObject pageMeta = getContext().getPageMeta();
		return pageMeta == null || !pageMeta.containsKey("isEnd") || pageMeta.getBooleanValue("isEnd");
	}

	/**
	 * fastjson's getBooleanValue yields false for a missing key, so these flags are off unless the
	 * last answer set them.
	 */
	public boolean isPreLoadOpen() {
		return getContext().getControlParas().getBooleanValue("preLoadOpen");
	}

	public boolean isRemoteCheck() {
		return getContext().getFeature().getBooleanValue("remoteCheck");
	}

	public boolean isSettlementAlone() {
		return getContext().getControlParas().getBooleanValue("settlementAlone");
	}

	public boolean allowClearCache() {
		return true;
	}

	/** Nothing is kept between runs: the gateway stand-in holds no cart cache. */
	public void removeAllCartQueryCache(Context context) {
	}

	/**
	 * Falls back to 120 only when the key is absent. For example, controlParas {"checkMax":50}
	 * gives 50, and {} gives 120.
	 */
	public int getCheckMax() {
		JSONObject controlParas = getContext().getControlParas();
		return controlParas.containsKey("checkMax") ? controlParas.getIntValue("checkMax") : 120;
	}

	/**
	 * Returns null when the last answer's controlParas lacks the key; every tip and URL getter
	 * below passes that null on.
	 */
	private String controlText(String key) {
		return getContext().getControlParas().getString(key);
	}

	public String getInvalidItemRecommendUrl() {
		return controlText("invalidItemRecommendUrl");
	}

	public String getCannotAdd2FavoritesTipsOfPreSell() {
		return controlText("cannotAdd2FavoritesTipsOfPreSell");
	}

	public String getDeleteTipsOfTitlePreSell() {
		return controlText("deleteTipsOfTitlePreSell");
	}

	public String getDeleteTipsOfContentPreSell() {
		return controlText("deleteTipsOfContentPreSell");
	}

	public String getDeleteTipsOfTitlePriorityBuy() {
		return controlText("deleteTipsOfTitlePriorityBuy");
	}

	public String getDeleteTipsOfContentPriorityBuy() {
		return controlText("deleteTipsOfContentPriorityBuy");
	}

	public String getFavorTipsOfTitlePriorityBuy() {
		return controlText("favorTipsOfTitlePriorityBuy");
	}

	public String getFavorTipsOfContentPriorityBuy() {
		return controlText("favorTipsOfContentPriorityBuy");
	}

	/**
	 * Walks every component in the index in parse order, not in display order, and keeps the
	 * ItemComponents that report themselves valid.
	 */
	public List<ItemComponent> getAllValidItemComponents() {
		List<ItemComponent> items = new ArrayList<ItemComponent>();
		for (Component component : getContext().getIndex().values()) {
			if (component instanceof ItemComponent && ((ItemComponent) component).isValid()) {
				items.add((ItemComponent) component);
			}
		}
		return items;
	}

	public List<ItemComponent> getAllCheckedValidItemComponents() {
		List<ItemComponent> items = new ArrayList<ItemComponent>();
		for (ItemComponent item : getAllValidItemComponents()) {
			if (item.isChecked()) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Despite the name, returns the item components found under that node, via the parse module's
	 * tree walk.
	 */
	public List<ItemComponent> getItemComponentIdsByBundleId(String bundleId) {
		return getParseModule().getItemComponentsByBundleId(bundleId);
	}

	public List<ItemComponent> getItemComponentIdsByOrderId(String orderId) {
		return getParseModule().getItemComponentsByOrderId(orderId);
	}

	/** What the checked goods of the shop's bundle add up to. */
	public ComponentCollectInfo getComponentCollectInfoByBundleId(ShopComponent shop) {
		// The shop's parent is taken as its bundle. A shop with no parent yields an empty list, so
		// the result has an empty item string and both sums are 0.
		Component bundle = shop.getParent();
		List<ItemComponent> items = bundle != null ? getItemComponentIdsByBundleId(bundle.getComponentId()) : new ArrayList<ItemComponent>();
		StringBuilder aucs = new StringBuilder();
		long sumPrice = 0;
		long sumWeight = 0;
		for (ItemComponent item : items) {
			if (!item.isValid() || !item.isChecked()) {
				continue;
			}
			// A missing quantity counts as 1, both in the item string and in the sums.
			int quantity = item.getItemQuantity() != null ? item.getItemQuantity().getQuantity() : 1;
			if (aucs.length() > 0) {
				aucs.append(",");
			}
			// Each checked item adds "itemId_skuId_quantity", with "0" when there is no sku, and
			// entries are joined by commas. For example, item 12 with sku 34 times 2 and item 56
			// without sku once give "12_34_2,56_0_1".
			aucs.append(item.getItemId()).append("_").append(item.getSku() != null ? item.getSku().getSkuId() : "0").append("_").append(quantity);
			// Price and weight are multiplied by the quantity; a missing pay or weight adds 0. For
			// example, now 1500 with quantity 2 adds 3000.
			sumPrice += item.getItemPay() != null ? item.getItemPay().getNow() * quantity : 0;
			sumWeight += item.getWeight() != null ? item.getWeight().getValue() * quantity : 0;
		}
		return new ComponentCollectInfo(String.valueOf(shop.getSellerId()), aucs.toString(), sumPrice, sumWeight);
	}

	/**
	 * The checked goods split by the "settlement" group they are paid in; null when they all
	 * go together.
	 */
	public GroupChargeTotalData getGroupCommitData() {
		JSONObject controlParas = getContext().getControlParas();
		// A LinkedHashMap, so groups come out in the order their first checked item appears in the
		// index.
		Map<String, List<ItemComponent>> groups = new LinkedHashMap<String, List<ItemComponent>>();
		for (ItemComponent item : getAllCheckedValidItemComponents()) {
			// Items without a settlement share the group keyed by the empty string.
			String key = item.getSettlement() != null ? item.getSettlement() : "";
			List<ItemComponent> list = groups.get(key);
			if (list == null) {
				list = new ArrayList<ItemComponent>();
				groups.put(key, list);
			}
			list.add(item);
		}
		// With zero groups (nothing checked) or one group, there is nothing to split, so the
		// caller gets null.
		if (groups.size() <= 1) {
			return null;
		}
		GroupChargeTotalData total = new GroupChargeTotalData(controlParas.getString("groupChargeTitle"));
		JSONObject titles = controlParas.getJSONObject("groupChargeTitles");
		for (Map.Entry<String, List<ItemComponent>> entry : groups.entrySet()) {
			long sum = 0;
			String currency = null;
			for (ItemComponent item : entry.getValue()) {
				int quantity = item.getItemQuantity() != null ? item.getItemQuantity().getQuantity() : 1;
				if (item.getItemPay() != null) {
					sum += item.getItemPay().getNow() * quantity;
					// The currency symbol is that of the group's last item that has a pay, and "¥"
					// is used when no item has one.
					currency = item.getItemPay().getCurrencySymbol();
				}
			}
			// The title comes from groupChargeTitles[key] through GroupChargeTypeModel; without
			// such an entry the key itself is used, which can be the empty string.
			String title = titles != null && titles.getJSONObject(entry.getKey()) != null
					? new GroupChargeTypeModel(titles.getJSONObject(entry.getKey())).getJsonTitle() : entry.getKey();
			// For example, a group with one item at 1000 times 1 and one at 250 times 2 sums to
			// 2000 before formatPrice.
			total.getGroupChargeDatas().add(new GroupChargeData(title, ComponentBizUtil.formatPrice(sum), currency != null ? currency : "¥", entry.getValue()));
		}
		return total;
	}

	/** Whether the checked goods may be ordered: some, and no more than the cart allows. */
	public CartResult checkSubmitItems() {
		// For example, with the default maximum of 120: 0 checked gives false with no message, and
		// 121 gives false with the checkMaxTips text, which is null if absent.
		int count = getAllCheckedValidItemComponents().size();
		CartResult result = new CartResult(count > 0 && count <= getCheckMax());
		if (count > getCheckMax()) {
			result.setErrorMessage(controlText("checkMaxTips"));
		}
		return result;
	}

	/** Checked goods that must be ordered on a web page; success when none is. */
	public CartResult orderByH5Check(List<ItemComponent> items) {
		// The first item carrying an H5 parameter decides failure. The URL then joins the
		// parameters of all items that have one, each followed by a comma: "a" and "b" give
		// h5OrderUrl + "a,b,". Without h5OrderUrl the URL is null. An empty list succeeds.
		for (ItemComponent item : items) {
			if (item.getH5CartParam() != null) {
				CartResult result = new CartResult(false);
				StringBuilder param = new StringBuilder();
				for (ItemComponent one : items) {
					if (one.getH5CartParam() != null) {
						param.append(one.getH5CartParam()).append(",");
					}
				}
				String url = controlText("h5OrderUrl");
				result.setOrderH5Url(url != null ? url + param : null);
				return result;
			}
		}
		return new CartResult(true);
	}

	/** Whether the checked goods order through a native page of their own ("settlement"). */
	public CartResult orderBySpecialNativeDomainOrH5(List<ItemComponent> items) {
		// The last item with a settlement wins; the value is only used to decide failure.
		String settlement = null;
		for (ItemComponent item : items) {
			if (item.getSettlement() != null) {
				settlement = item.getSettlement();
			}
		}
		CartResult result = new CartResult(settlement == null);
		if (settlement != null) {
			StringBuilder param = new StringBuilder();
			// Every item contributes, using its settlement when it has one and otherwise its
			// cartId, each followed by a comma. For example, settlement "s" and cartId "9" give
			// "s,9,".
			for (ItemComponent item : items) {
				param.append(item.getSettlement() != null ? item.getSettlement() : item.getCartId()).append(",");
			}
			result.setOrderByNative(param.toString());
		}
		return result;
	}

	/* ---------------------------------------------------------------- requests */

	public void queryCartswWithParam(CartQueryType type, CartParam param, IRemoteBaseListener listener, Context context, String ttid, int bizCode) {
		queryCartsWithParam(type, param, listener, context, ttid, bizCode, null, false);
	}

	public void queryCartsWithParam(CartQueryType type, CartParam param, IRemoteBaseListener listener, Context context, String ttid, int bizCode,
			String divisionCode, boolean byPost) {
		JSONObject params = new JSONObject();
		// A cartFrom string on the param wins over this instance's own CartFrom mapped to its
		// gateway value.
		params.put("cartFrom", param.getCartFrom() != null ? param.getCartFrom() : cartFrom.convert2mtop().getValue());
		params.put("type", type.getValue());
		params.put("isPage", String.valueOf(param.isPage()));
		params.put("netType", param.getNetType().getValue());
		params.put("bizCode", String.valueOf(bizCode));
		params.put("mergeCombo", McartConstants.MERGE_COMBO);
		if (param.getCartId() != null) {
			params.put("cartId", param.getCartId());
		}
		if (divisionCode != null) {
			params.put("divisionCode", divisionCode);
		}
		// A next page is asked for only when the caller did not ask to refresh, some components
		// are already held, and the last pageMeta does not say the end was reached. The stored
		// pageMeta then goes back to the gateway as "p".
		boolean nextPage = !param.isRefreshCache() && !getContext().getIndex().isEmpty() && !isEndPage();
		if (nextPage) {
			params.put("p", getContext().getPageMeta().toJSONString());
		}
		JSONObject submit = new JSONObject();
		Map<String, String> exParams = new HashMap<String, String>();
		// Every registered submit callback may add to the submit JSON and the exParams map for
		// Query_Carts. "params" is sent only if something was added, while exParams is always
		// sent, as "{}" when empty.
		for (SubmitProtocol callback : engine().getSubmitCallbacks()) {
			callback.setSubmitData(submit, RequestType.Query_Carts);
			callback.setExParamsMap(exParams, RequestType.Query_Carts);
		}
		if (!submit.isEmpty()) {
			params.put("params", submit.toJSONString());
		}
		params.put("exParams", JSONObject.toJSONString(exParams));
		// Must happen before sending so that parsing this answer appends to the held cart instead
		// of clearing it; the flag is reset by the next parse.
		getParseModule().setAppend(nextPage);
		send(McartConstants.QUERYBAG_API_NAME, McartConstants.QUERYBAG_API_VERSION, params, listener, context, ttid, byPost, null);
	}

	/**
	 * Always sent by POST with no response class. skuId is left out when null, and exParams and
	 * cartFrom are passed as given.
	 */
	public void addBag(String itemId, String skuId, long quantity, String exParams, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode) {
		JSONObject params = new JSONObject();
		params.put("itemId", itemId);
		if (skuId != null) {
			params.put("skuId", skuId);
		}
		params.put("quantity", String.valueOf(quantity));
		params.put("exParams", exParams);
		params.put("cartFrom", cartFrom);
		params.put("bizCode", String.valueOf(bizCode));
		send(McartConstants.ADDBAG_API_NAME, McartConstants.ADDBAG_API_VERSION, params, listener, context, ttid, true, null);
	}

	public void addBag(String itemId, String skuId, long quantity, String exParams, IRemoteBaseListener listener, Context context, String ttid,
			int bizCode) {
		// Uses this instance's CartFrom mapped to its gateway value as the cartFrom string.
		addBag(itemId, skuId, quantity, exParams, listener, context, ttid, cartFrom.convert2mtop().getValue(), bizCode);
	}

	public void deleteCarts(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode) {
		// These shorter overloads send no division code and no extra checked items.
		deleteCarts(type, components, listener, context, ttid, cartFrom, bizCode, null, false);
	}

	public void deleteCarts(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode, String divisionCode, boolean allChecked) {
		// deleteCarts and deleteInvalidItemCarts differ only in the operate name, "deleteSome" or
		// "deleteInvalid".
		update("deleteSome", RequestType.Delete_Carts, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeBatchDelBagResponse.class);
	}

	public void deleteInvalidItemCarts(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context,
			String ttid, String cartFrom, int bizCode) {
		deleteInvalidItemCarts(type, components, listener, context, ttid, cartFrom, bizCode, null, false);
	}

	public void deleteInvalidItemCarts(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context,
			String ttid, String cartFrom, int bizCode, String divisionCode, boolean allChecked) {
		update("deleteInvalid", RequestType.Delete_Carts, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeBatchDelBagResponse.class);
	}

	public void addFavorites(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode) {
		addFavorites(type, components, listener, context, ttid, cartFrom, bizCode, null, false);
	}

	public void addFavorites(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode, String divisionCode, boolean allChecked) {
		update("addFavorites", RequestType.Add_Favorites, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeBatchDelBagResponse.class);
	}

	public void addFavorites(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode, boolean allChecked) {
		// Lets a caller add all checked items without giving a division code.
		addFavorites(type, components, listener, context, ttid, cartFrom, bizCode, null, allChecked);
	}

	public void updateCartQuantities(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context,
			String ttid, String cartFrom, int bizCode) {
		updateCartQuantities(type, components, listener, context, ttid, cartFrom, bizCode, null, false);
	}

	public void updateCartQuantities(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context,
			String ttid, String cartFrom, int bizCode, String divisionCode, boolean allChecked) {
		update("update", RequestType.Update_Quantities, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeCheckCartItemResponse.class);
	}

	public void updateCartSKUs(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode) {
		updateCartSKUs(type, components, listener, context, ttid, cartFrom, bizCode, null, false);
	}

	public void updateCartSKUs(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode, String divisionCode, boolean allChecked) {
		update("updateSku", RequestType.Update_SKUs, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeCheckCartItemResponse.class);
	}

	public void checkCartItems(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode) {
		checkCartItems(type, components, listener, context, ttid, cartFrom, bizCode, null, false);
	}

	public void checkCartItems(CartQueryType type, List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid,
			String cartFrom, int bizCode, String divisionCode, boolean allChecked) {
		update("check", RequestType.Check_Items, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeCheckCartItemResponse.class);
	}

	public void unfoldShop(List<? extends Component> components, IRemoteBaseListener listener, Context context, String ttid, String cartFrom,
			int bizCode, String divisionCode, boolean allChecked) {
		update("unfoldShop", RequestType.Unfold_Shop, components, listener, context, ttid, cartFrom, bizCode, divisionCode, allChecked,
				MtopTradeUnfoldShopResponse.class);
	}

	private void update(String operate, RequestType requestType, List<? extends Component> components, IRemoteBaseListener listener,
			Context context, String ttid, String cartFrom, int bizCode, String divisionCode, boolean allChecked, Class<?> responseClass) {
		JSONObject data = new JSONObject();
		// Copied so the caller's list is not changed. With allChecked, every checked valid item is
		// sent as well.
		List<Component> sent = new ArrayList<Component>(components);
		if (allChecked) {
			sent.addAll(getAllCheckedValidItemComponents());
		}
		for (Component component : sent) {
			// A component whose id is null is left out. A component present twice, for example
			// both passed in and checked, produces one entry, because the later put overwrites the
			// earlier.
			if (component.getComponentId() != null) {
				data.put(component.getComponentId(), component.convertToSubmitData());
			}
		}
		JSONObject submit = new JSONObject();
		submit.put("operate", operate);
		submit.put("data", data);
		Map<String, String> exParams = new HashMap<String, String>();
		// The callbacks run after operate and data are set, so they see them and may add fields or
		// overwrite them before the JSON is serialized.
		for (SubmitProtocol callback : engine().getSubmitCallbacks()) {
			callback.setSubmitData(submit, requestType);
			callback.setExParamsMap(exParams, requestType);
		}
		JSONObject params = new JSONObject();
		// The whole submit JSON travels as a string under "p". The feature section of the last
		// answer is sent back unchanged.
		params.put("p", submit.toJSONString());
		params.put("cartFrom", cartFrom);
		params.put("bizCode", String.valueOf(bizCode));
		params.put("feature", getContext().getFeature().toJSONString());
		params.put("exParams", JSONObject.toJSONString(exParams));
		if (divisionCode != null) {
			params.put("divisionCode", divisionCode);
		}
		send(McartConstants.UPDATEBAG_API_NAME, McartConstants.UPDATEBAG_API_VERSION, params, listener, context, ttid, true, responseClass);
	}

	private void send(String api, String version, JSONObject params, IRemoteBaseListener listener, Context context, String ttid, boolean byPost,
			Class<?> responseClass) {
		// Every request asks for encoding and a session. The method is POST only when byPost is
		// set, and otherwise stays at RemoteBusiness's default.
		MtopRequest request = new MtopRequest();
		request.setApiName(api);
		request.setVersion(version);
		request.setNeedEcode(true);
		request.setNeedSession(true);
		request.setData(params.toJSONString());
		RemoteBusiness business = RemoteBusiness.build(context, request, ttid);
		business.registeListener(listener);
		if (byPost) {
			business.reqMethod(MethodEnum.POST);
		}
		// responseClass is null for queries and addBag.
		business.startRequest(0, responseClass);
	}
}
