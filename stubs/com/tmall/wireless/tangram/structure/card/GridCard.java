/* Stand-in for the layout engine's GridCard (outside SDK): a card that lays its cells out in columns, with gaps between them. */
package com.tmall.wireless.tangram.structure.card;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;

import org.json.JSONObject;

public class GridCard extends Card {

    private final int mDefaultColumn;

    public GridCard() {
        this(1);
    }

    protected GridCard(int column) {
        mDefaultColumn = column;
    }

    @Override
    public int getColumnCount() {
        if (style instanceof GridStyle && ((GridStyle) style).column > 0) {
            return ((GridStyle) style).column;
        }
        return mDefaultColumn;
    }

    @Override
    public void parseStyle(JSONObject data) {
        GridStyle gridStyle = new GridStyle();
        gridStyle.parseWith(data);
        if (data != null) {
            gridStyle.column = data.optInt("column", mDefaultColumn);
            gridStyle.hGap = Style.dp2px(data.optDouble("hGap", 0));
            gridStyle.vGap = Style.dp2px(data.optDouble("vGap", 0));
        }
        style = gridStyle;
    }

    public static class GridStyle extends Style {
        public int column;
        /** Gap between columns, in pixels. */
        public int hGap;
        /** Gap between rows, in pixels. */
        public int vGap;
    }
}
