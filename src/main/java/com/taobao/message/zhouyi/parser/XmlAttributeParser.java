/*
 * Turns a view's XML attributes from one custom namespace into bindings registered with the
 * context's sync manager. performBinding calls parse to collect name-value pairs, then routes each
 * one by its lowercased name. Names starting with "anim" become animate bindings, names the event
 * register knows become event bindings, and all others are gathered into one attribute binding
 * that is registered after the loop. An invalid event or attribute is logged and skipped, and the
 * loop goes on.
 */
package com.taobao.message.zhouyi.parser;

import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.taobao.message.zhouyi.databinding.binding.AnimateBinding;
import com.taobao.message.zhouyi.databinding.binding.AttributesBinding;
import com.taobao.message.zhouyi.databinding.binding.EventBinding;
import com.taobao.message.zhouyi.databinding.binding.SyncManager;
import com.taobao.message.zhouyi.databinding.support.BindContext;

import java.util.HashMap;
import java.util.Map;

public class XmlAttributeParser {

    /**
     * Only attributes under this namespace URI are collected by parse.
     */
    public static final String ROBOBINDING_NAMESPACE =
            "http://alibaba/com.alibaba.wireless.wireless/android";
    private BindContext bindContext;

    public XmlAttributeParser(BindContext bindContext) {
        this.bindContext = bindContext;
    }

    public void performBinding(View view, AttributeSet attrs) {
        HashMap<String, String> properties = parse(attrs);
        if (!properties.isEmpty()) {
            AttributesBinding binding = new AttributesBinding(view, bindContext);

            for(Map.Entry<String, String> entry : properties.entrySet()) {
                // The lowercased name is used for routing and for animate and event bindings, but
                // addBinding gets the original-case name.
                String key = entry.getKey().toLowerCase();
                if (key.startsWith("anim")) {
                    // value format: "<attr>;<delay>", delay defaults to 100
                    String[] segs = entry.getValue().split(";");
		    // A value made only of separators, such as ";", splits to an empty array and is
		    // skipped.
		    if (segs.length == 0) {
			continue;
		    }
                    String attr = segs[0].trim();
                    // For example, "fade;250" gives attr "fade" and delay 250, while "fade" alone
                    // keeps 100.
                    int delay = 100;
		    if (segs.length >= 2) {
		        delay = Integer.parseInt(segs[1].trim());
		    }
                    AnimateBinding animateBinding = new AnimateBinding(key, view, attr, delay, bindContext.iViewModel);
                    this.bindContext.syncManager.bind(animateBinding);
		}
                else if (SyncManager.REGISTER.containEventType(key)) {
                    try {
                        String value = entry.getValue();
                        EventBinding eventBinding = new EventBinding(view, value, key, bindContext);
                        bindContext.syncManager.bind(eventBinding);
                    } catch (IllegalArgumentException e) {
                        Log.w("MVVM", entry.getValue() + " not a valid event");
                    }
                } else {
                    try {
                        binding.addBinding(entry.getKey(), entry.getValue());

                    } catch (IllegalArgumentException e) {
                        Log.w("MVVM", key + " not a valid attribute");
                    }
                }
            }

            // This is registered whenever any property was parsed, even if every addBinding call
            // failed.
            bindContext.syncManager.bind(binding);
        }
    }

    private HashMap<String, String> parse(AttributeSet attrs) {
        HashMap<String, String> properties = new HashMap<>();

        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String key = attrs.getAttributeName(i);
            // The prefix is stripped so the namespace lookup uses the bare name. Names with no
            // value in the namespace are dropped, and a repeated name overwrites the earlier one.
            if (key.startsWith("bind:")) {
                key = key.substring(5);
            }
            String attribute = attrs.getAttributeValue(ROBOBINDING_NAMESPACE, key);
            if (attribute != null) {
                properties.put(key, attribute);
            }
        }
        return properties;
    }
}
