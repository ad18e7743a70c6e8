/*
 * A floating tips component that exposes its "content" text and a TextStyle built from its "css"
 * object. The style is built lazily on first request and cached in a field, and reload clears that
 * cache after the parent reloads the fields, so the next getTextStyle call rebuilds it from the
 * new data. Each public method first defers to $ipChange when one is set.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

public class FloatTipsComponent extends Component {
    public transient static  volatile com.android.alibaba.ip.runtime.IpChange $ipChange;
    /**
     * Cache for getTextStyle; null means not yet built or cleared by reload.
     */
    private TextStyle style;

    public FloatTipsComponent(final JSONObject fields, final BuyEngine engine) {
        super(fields, engine);
    }

    @Override
    public void reload(JSONObject fields) {
        if($ipChange!=null && $ipChange instanceof IpChange){
            $ipChange.ipc$dispatch("reload.(Lcom/alibaba/fastjson/JSONObject;)V",new Object[]{this,fields});
            return ;
        }
        super.reload(fields);
        // Clearing after super.reload makes the next getTextStyle read the new "css" instead of
        // returning a style built from the old fields.
        this.style = null;
    }

    public String getContent() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (String) $ipChange.ipc$dispatch("getContent.()Ljava/lang/String;",new Object[]{this});
        }
        return fields.getString("content");
    }

    public TextStyle getTextStyle() {
        if($ipChange!=null && $ipChange instanceof IpChange){
            return  (TextStyle) $ipChange.ipc$dispatch("getTextStyle.()Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/TextStyle;",new Object[]{this});
        }
        // A missing "css" object still yields a TextStyle, since the null from getJSONObject goes
        // to the constructor as is.
        if (style == null) {
            JSONObject css = fields.getJSONObject("css");
            style = new TextStyle(css);
        }

        return style;
    }

    // Instant-reload hook: routes the super call of reload by its signature hash.
    public static Object ipc$super(FloatTipsComponent component, String name, Object... args) {
        try {
            // A name with any other hash raises InstantReloadException; a matching name calls the
            // parent reload with the first argument cast to JSONObject.
            if (name.hashCode() != 1801149776) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/wireless/trade/mbuy/sdk/co/basic/FloatTipsComponent"));
            }
            component.super$reload((JSONObject) args[0]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static router reach the parent reload, which a static method cannot call through
     * super.
     */
    private void super$reload(JSONObject fields) {
        super.reload(fields);
    }
}
