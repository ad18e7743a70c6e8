/* Stand-in for the layout engine's Card (outside SDK): one block of the page, with its type, style and the cells it lays out in a number of columns. */
package com.tmall.wireless.tangram.dataparser.concrete;

import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Card {

    public String stringType;

    public Style style;

    protected final List<BaseCell> mCells = new ArrayList<BaseCell>();

    public List<BaseCell> getCells() {
        return mCells;
    }

    /** How many cells stand side by side; 1 unless the card is a grid. */
    public int getColumnCount() {
        return 1;
    }

    public void parseStyle(JSONObject data) {
        style = new Style();
        style.parseWith(data);
    }

    public void addCell(BaseCell cell) {
        cell.parent = this;
        cell.pos = mCells.size();
        mCells.add(cell);
    }
}
