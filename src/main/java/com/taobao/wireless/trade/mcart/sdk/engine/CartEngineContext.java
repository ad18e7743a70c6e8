/*
 * Holds the parsed cart that CartParseModule writes into these package-private fields and
 * CartEngineForMtop reads through the getters: components by id, each node's child ids, the root
 * id, the ordered output list and the answer's JSON sections. The getters hand out the live
 * objects, not copies.
 */
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the engine holds of the last answers: the components by id, the tree and the page data. */
public class CartEngineContext {
	/**
	 * A LinkedHashMap, so going over values() follows the order the components were parsed in;
	 * getAllValidItemComponents relies on this order.
	 */
	Map<String, Component> index = new LinkedHashMap<String, Component>();
	/**
	 * Node id to its child ids in answer order; on an appended page the root's list grows, while
	 * other nodes' lists are replaced.
	 */
	Map<String, List<String>> structure = new HashMap<String, List<String>>();
	String rootId;
	List<Component> output = new ArrayList<Component>();
	CartStructure cartStructure;
	JSONObject controlParas = new JSONObject();
	JSONObject feature = new JSONObject();
	JSONObject pageMeta = new JSONObject();
	JSONObject linkage = new JSONObject();

	public Map<String, Component> getIndex() {
		return index;
	}

	public Map<String, List<String>> getStructure() {
		return structure;
	}

	public String getRootId() {
		return rootId;
	}

	/** The components in the order the list shows them, after the split-join rules. */
	public List<Component> getOutput() {
		return output;
	}

	public CartStructure getCartStructure() {
		return cartStructure;
	}

	public JSONObject getControlParas() {
		return controlParas;
	}

	public JSONObject getFeature() {
		return feature;
	}

	public JSONObject getPageMeta() {
		return pageMeta;
	}

	public JSONObject getLinkage() {
		return linkage;
	}

	/**
	 * index and structure are emptied in place, but output and the JSON sections get new objects.
	 * A caller still holding an old output or controlParas keeps the old contents, while a held
	 * index or structure map turns empty.
	 */
	void clear() {
		index.clear();
		structure.clear();
		rootId = null;
		output = new ArrayList<Component>();
		cartStructure = null;
		controlParas = new JSONObject();
		feature = new JSONObject();
		pageMeta = new JSONObject();
		linkage = new JSONObject();
	}
}
