/* Stand-in for the layout engine's TangramBuilder (outside SDK): collects the cell view classes and card classes registered by type name and builds a TangramEngine with them. */
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tmall.wireless.tangram.util.IInnerImageSetter;

import java.util.LinkedHashMap;
import java.util.Map;

public class TangramBuilder {
    private static IInnerImageSetter sImageSetter;
    private static Class<? extends ImageView> sImageClass;

    /** Sets, once for the app, how cells load an image url and which ImageView class they use. */
    public static void init(Context context, IInnerImageSetter imageSetter, Class<? extends ImageView> imageClass) {
        sImageSetter = imageSetter;
        sImageClass = imageClass;
    }

    public static InnerBuilder newInnerBuilder(Context context) {
        return new InnerBuilder(context);
    }

    public static class InnerBuilder {
        private final Context mContext;
        private final Map<String, Class<? extends View>> mCells = new LinkedHashMap<String, Class<? extends View>>();
        private final Map<String, Class<?>> mCards = new LinkedHashMap<String, Class<?>>();

        InnerBuilder(Context context) {
            mContext = context;
        }

        public void registerCell(String type, Class<? extends View> viewClass) {
            mCells.put(type, viewClass);
        }

        public void registerCard(String type, Class<?> cardClass) {
            mCards.put(type, cardClass);
        }

        public TangramEngine build() {
            return new TangramEngine(mContext, mCells, mCards);
        }
    }
}
