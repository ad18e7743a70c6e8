/*
 * Turns a cart answer into CartEngineContext state and the display list of components. parse
 * either clears the context or, when the one-shot append flag is set, merges into it. It builds
 * components from "data", merges "hierarchy", merges or replaces the JSON sections, then rebuilds
 * parents and the header, body and footer order before telling the engine. The item lookups at the
 * end walk the stored structure recursively from a given node.
 */
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentFactory;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.utils.CartLogProfiler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a cart answer: "data" (components by "tag_id"), "hierarchy" ("root" and "structure",
 * the children ids of each node), "controlParas", "feature", "pageMeta" and "linkage". A next
 * page adds to what the first page gave; every other answer replaces it.
 */
public class CartParseModule {
	private CartEngine engine;
	private boolean append;

	CartParseModule(CartEngine engine) {
		this.engine = engine;
	}

	/** The next answer is a further page of the same cart. */
	void setAppend(boolean append) {
		this.append = append;
	}

	/**
	 * A null answer changes nothing but resets the append flag; the current output is returned and
	 * the engine is not notified.
	 */
	public List<Component> parse(JSONObject json) {
		CartEngineContext context = engine.getContext();
		if (json == null) {
			append = false;
			return context.output;
		}
		// Without append every previous component, child list and section is dropped first.
		if (!append) {
			context.clear();
		}
		// Reset at once, so only this one answer is appended and the next parse replaces unless
		// append is set again.
		append = false;
		JSONObject data = json.getJSONObject("data");
		if (data != null) {
			for (String key : data.keySet()) {
				// Components the factory cannot make are skipped. A key seen again overwrites the
				// earlier component.
				Component component = ComponentFactory.make(data.getJSONObject(key), engine.getCartFrom());
				if (component != null) {
					context.index.put(key, component);
				}
			}
		}
		JSONObject hierarchy = json.getJSONObject("hierarchy");
		if (hierarchy != null) {
			// An answer without a root keeps the root id of the earlier page.
			if (hierarchy.getString("root") != null) {
				context.rootId = hierarchy.getString("root");
			}
			JSONObject structure = hierarchy.getJSONObject("structure");
			if (structure != null) {
				for (String key : structure.keySet()) {
					JSONArray children = structure.getJSONArray(key);
					List<String> ids = new ArrayList<String>();
					for (int i = 0; children != null && i < children.size(); i++) {
						String id = children.getString(i);
						// When appending to the root's list, ids it already has are skipped, so a
						// page that repeats a top-level id adds it once. For example, [b1,b2] plus
						// [b2,b3] gives [b1,b2,b3].
						if (key.equals(context.rootId) && context.structure.containsKey(key) && context.structure.get(key).contains(id)) {
							continue;
						}
						ids.add(id);
					}
					// Only the root's list grows across pages; any other node's list is replaced
					// by the new one.
					if (key.equals(context.rootId) && context.structure.containsKey(key)) {
						context.structure.get(key).addAll(ids);
					} else {
						context.structure.put(key, ids);
					}
				}
			}
		}
		// Merged key by key, so earlier values survive unless the answer overwrites them.
		putAll(context.controlParas, json.getJSONObject("controlParas"));
		putAll(context.feature, json.getJSONObject("feature"));
		putAll(context.linkage, json.getJSONObject("linkage"));
		// pageMeta is replaced whole, and only when present. After a clear with no pageMeta it
		// stays empty, which isEndPage reads as the last page.
		if (json.getJSONObject("pageMeta") != null) {
			context.pageMeta = json.getJSONObject("pageMeta");
		}
		// Built before notifying, so the engine's callbacks see the new output and structure.
		build(context);
		engine.notifyParsed(json);
		return context.output;
	}

	/** An unfolded shop's answer: its components and children join the tree as they come. */
	public List<Component> parseFoldingBarData(JSONObject json) {
		// Forces append, so the unfolded shop's nodes join the held cart. Its own child lists
		// replace the old ones, and new top-level ids go onto the root's list.
		append = true;
		return parse(json);
	}

	private static void putAll(JSONObject to, JSONObject from) {
		if (from != null) {
			to.putAll(from);
		}
	}

	private void build(CartEngineContext context) {
		// Parents are reset first, so a component no longer listed under any node loses its old
		// parent. A child whose parent id is not in the index also stays without a parent.
		for (Component component : context.index.values()) {
			component.setParent(null);
		}
		for (Map.Entry<String, List<String>> entry : context.structure.entrySet()) {
			Component parent = context.index.get(entry.getKey());
			for (String id : entry.getValue()) {
				Component child = context.index.get(id);
				if (child != null && parent != null) {
					child.setParent(parent);
				}
			}
		}
		CartStructure cartStructure = new CartStructure();
		List<Component> output = new ArrayList<Component>();
		// Only the root's direct children are sorted into sections; with no root or no root list
		// the output is empty.
		List<String> top = context.rootId != null ? context.structure.get(context.rootId) : null;
		if (top != null) {
			for (String id : top) {
				Component component = context.index.get(id);
				if (component == null) {
					continue;
				}
				String tag = component.getTag();
				if (ComponentTag.FOOTER.desc.equals(tag)) {
					cartStructure.getFooter().add(component);
				} else if (ComponentTag.BANNER.desc.equals(tag) || ComponentTag.ALL_ITEM.desc.equals(tag)
						|| ComponentTag.PROMOTIONBAR.desc.equals(tag)) {
					cartStructure.getHeader().add(component);
				} else if (ComponentTag.BUNDLE.desc.equals(tag)) {
					List<Component> inBundle = new ArrayList<Component>();
					collect(context, id, inBundle);
					SplitJoinRule rule = engine.getSplitJoinRule(ComponentTag.BUNDLE);
					cartStructure.getBody().addAll(applyItemRule(rule != null ? rule.execute(inBundle, engine.getCartFrom()) : inBundle));
				} else {
					cartStructure.getBody().add(component);
				}
			}
		}
		// Sections are joined header, body, footer, whatever their order under the root. For
		// example, root [footer, bundle1, banner] gives banner, bundle1's descendants, footer.
		output.addAll(cartStructure.getHeader());
		output.addAll(cartStructure.getBody());
		output.addAll(cartStructure.getFooter());
		context.cartStructure = cartStructure;
		context.output = output;
		CartLogProfiler.d("CartParseModule", "parsed " + context.index.size() + " components");
	}

	/**
	 * Each item of a bundle's list (after the bundle rule, which reads the raw shop and promotion
	 * nodes) passes on its own through the item rule.
	 */
	private List<Component> applyItemRule(List<Component> components) {
		// Without an item rule the list passes through unchanged. Otherwise each ItemComponent is
		// handed over alone in a one-element list, and the rule may return any number of
		// components for it.
		SplitJoinRule itemRule = engine.getSplitJoinRule(ComponentTag.ITEM);
		if (itemRule == null) {
			return components;
		}
		List<Component> out = new ArrayList<Component>();
		for (Component component : components) {
			if (component instanceof ItemComponent) {
				List<Component> one = new ArrayList<Component>();
				one.add(component);
				out.addAll(itemRule.execute(one, engine.getCartFrom()));
			} else {
				out.add(component);
			}
		}
		return out;
	}

	/** The descendants of a node in tree order. */
	private void collect(CartEngineContext context, String id, List<Component> out) {
		List<String> children = context.structure.get(id);
		if (children == null) {
			return;
		}
		// Depth-first in child order. An id missing from the index is skipped together with its
		// whole subtree.
		for (String childId : children) {
			Component child = context.index.get(childId);
			if (child == null) {
				continue;
			}
			out.add(child);
			collect(context, childId, out);
		}
	}

	/** The items under a node (a bundle or a group), in tree order. */
	public List<ItemComponent> getItemComponentsOf(String componentId) {
		List<ItemComponent> items = new ArrayList<ItemComponent>();
		addItems(engine.getContext(), componentId, items);
		return items;
	}

	private void addItems(CartEngineContext context, String id, List<ItemComponent> items) {
		List<String> children = context.structure.get(id);
		if (children == null) {
			return;
		}
		// Unlike collect, the walk still descends below an id that is missing from the index. Only
		// ItemComponents are kept, at any depth.
		for (String childId : children) {
			Component child = context.index.get(childId);
			if (child instanceof ItemComponent) {
				items.add((ItemComponent) child);
			}
			addItems(context, childId, items);
		}
	}

	/**
	 * Both lookups are the same walk and differ only in the name of the node id.
	 */
	public List<ItemComponent> getItemComponentsByBundleId(String bundleId) {
		return getItemComponentsOf(bundleId);
	}

	public List<ItemComponent> getItemComponentsByOrderId(String orderId) {
		return getItemComponentsOf(orderId);
	}
}
