/*
 * Keeps one engine per CartFrom in a static map, each with its own context, parse module,
 * split-join rules, and parse and submit callbacks. notifyParsed stores each parsed answer as JSON
 * text and passes it to every parse callback. executRollBack reparses that text through the parse
 * module, so the last answer seen is what a rollback restores. free clears the context and that
 * text but leaves the engine in the map, with its rules, callbacks, delegate and double-11 flag.
 */
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cart data of one client (CartFrom): what the answers gave, how it is parsed and who is
 * told. Requests go through CartEngineForMtop.
 */
public class CartEngine {
	/**
	 * Read and filled only inside the synchronized getInstance; entries are never removed, so an
	 * engine lives as long as the class.
	 */
	private static final Map<CartFrom, CartEngine> INSTANCES = new HashMap<CartFrom, CartEngine>();

	private CartFrom cartFrom;
	private CartEngineContext context = new CartEngineContext();
	/**
	 * Created with this engine, so each client's parse module works on its own engine.
	 */
	private CartParseModule parseModule = new CartParseModule(this);
	/**
	 * One rule per tag; registering a second rule for a tag replaces the first.
	 */
	private Map<ComponentTag, SplitJoinRule> splitJoinRules = new EnumMap<ComponentTag, SplitJoinRule>(ComponentTag.class);
	/**
	 * Keyed by caller-chosen strings, so registering under an existing key replaces that callback.
	 */
	private Map<String, ParseProtocol> parseCallbacks = new HashMap<String, ParseProtocol>();
	private List<SubmitProtocol> submitCallbacks = new ArrayList<SubmitProtocol>();
	private LinkageDelegate linkageDelegate;
	private boolean double11Mode;
	private String lastData;

	private CartEngine(CartFrom cartFrom) {
		this.cartFrom = cartFrom;
	}

	public static CartEngine getInstance() {
		return getInstance(CartFrom.DEFAULT_CLIENT);
	}

	public static synchronized CartEngine getInstance(CartFrom cartFrom) {
		// Null means the default client, so getInstance(null) and getInstance() return the same
		// engine.
		if (cartFrom == null) {
			cartFrom = CartFrom.DEFAULT_CLIENT;
		}
		CartEngine engine = INSTANCES.get(cartFrom);
		if (engine == null) {
			engine = new CartEngine(cartFrom);
			INSTANCES.put(cartFrom, engine);
		}
		return engine;
	}

	public CartFrom getCartFrom() {
		return cartFrom;
	}

	public CartEngineContext getContext() {
		return context;
	}

	public CartParseModule getParseModule() {
		return parseModule;
	}

	public void registerSplitJoinRule(ComponentTag tag, SplitJoinRule rule) {
		splitJoinRules.put(tag, rule);
	}

	SplitJoinRule getSplitJoinRule(ComponentTag tag) {
		return splitJoinRules.get(tag);
	}

	public void registerParseCallback(String key, ParseProtocol callback) {
		parseCallbacks.put(key, callback);
	}

	public void unregisterParseCallback(String key) {
		parseCallbacks.remove(key);
	}

	public void registerSubmitCallback(SubmitProtocol callback) {
		// A repeat registration, judged by equals, is ignored, so each callback is held once and
		// called once.
		if (!submitCallbacks.contains(callback)) {
			submitCallbacks.add(callback);
		}
	}

	public void unregisterSubmitCallback(SubmitProtocol callback) {
		submitCallbacks.remove(callback);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	List<SubmitProtocol> getSubmitCallbacks() {
		return submitCallbacks;
	}

	void notifyParsed(JSONObject json) {
		// Stored before the callbacks run, so each callback gets the same text a later rollback
		// would reparse.
		lastData = json.toJSONString();
		// Iterates a copy of the values, so a callback may register or unregister during the loop
		// without a ConcurrentModificationException.
		for (ParseProtocol callback : new ArrayList<ParseProtocol>(parseCallbacks.values())) {
			callback.parse(lastData, json);
		}
	}

	/** Puts back every component as the last answer gave it (after a failed change). */
	public void executRollBack() {
		// Does nothing before the first answer or after free; each rollback parses a fresh object
		// from the stored text.
		if (lastData != null) {
			parseModule.parse(JSONObject.parseObject(lastData));
		}
	}

	public void setLinkageDelegate(LinkageDelegate delegate) {
		this.linkageDelegate = delegate;
	}

	public LinkageDelegate getLinkageDelegate() {
		return linkageDelegate;
	}

	public void setIsDouble11Mode(boolean double11Mode) {
		this.double11Mode = double11Mode;
	}

	public boolean isDouble11Mode() {
		return double11Mode;
	}

	public boolean hasDiscountDetail() {
		// A missing key reads as false.
		return context.getControlParas().getBooleanValue("hasDiscountDetail");
	}

	public String getDiscountDetailTips() {
		return context.getControlParas().getString("discountDetailTips");
	}

	public String getDiscountDetailUrl() {
		return context.getControlParas().getString("discountDetailUrl");
	}

	public String getItemRecommendType() {
		return context.getControlParas().getString("itemRecommendType");
	}

	public String getItemRecommendUrl() {
		return context.getControlParas().getString("itemRecommendUrl");
	}

	public String getMainMeetingUrl() {
		return context.getControlParas().getString("mainMeetingUrl");
	}

	public String getTsmHomeUrl() {
		return context.getControlParas().getString("tsmHomeUrl");
	}

	public void free() {
		// Dropping the text means a later executRollBack does nothing until a new answer is
		// parsed.
		context.clear();
		lastData = null;
	}
}
