/*
 * Holds an item's price history: a list of price points, the lowest and highest points, an
 * average, a trend label and a text form of the history. The fields are declared after their
 * accessors and are only stored. lowestPrice, highestPrice and averagePrice are not computed from
 * historyPrices here, so whoever fills this object must keep them consistent.
 */
package com.cyrarex.mobile.auction.data;

import java.util.List;

public class PriceHistoryDO {

    public List<PricePointDO> getHistoryPrices() {
        return historyPrices;
    }

    public void setHistoryPrices(List<PricePointDO> historyPrices) {
        this.historyPrices = historyPrices;
    }

    public PricePointDO getLowestPrice() {
        return lowestPrice;
    }

    public void setLowestPrice(PricePointDO lowestPrice) {
        this.lowestPrice = lowestPrice;
    }

    public PricePointDO getHighestPrice() {
        return highestPrice;
    }

    public void setHighestPrice(PricePointDO highestPrice) {
        this.highestPrice = highestPrice;
    }

    public String getPriceHistoryStr() {
        return priceHistoryStr;
    }

    public void setPriceHistoryStr(String priceHistoryStr) {
        this.priceHistoryStr = priceHistoryStr;
    }

    public String getPriceTrend() {
		return priceTrend;
	}

	public void setPriceTrend(String priceTrend) {
		this.priceTrend = priceTrend;
	}
	
	public double getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(double averagePrice) {
		this.averagePrice = averagePrice;
	}

	private List<PricePointDO> historyPrices;

    private PricePointDO lowestPrice;

    private PricePointDO highestPrice;

    private String priceHistoryStr;
    
    private String priceTrend;
    
    /**
     * Stays 0.0 when it is never set.
     */
    private double averagePrice;
}
