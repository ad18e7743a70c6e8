/* Stand-in for the layout engine's DoubleColumnCard (outside SDK): a grid card of two columns. */
package com.tmall.wireless.tangram.structure.card;

public class DoubleColumnCard extends GridCard {

    public DoubleColumnCard() {
        super(2);
    }
}
