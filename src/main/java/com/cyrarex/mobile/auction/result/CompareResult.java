/*
 * Result holder carrying two auction lists, named b2c and c2c, filled through setters and read
 * back unchanged.
 */
package com.cyrarex.mobile.auction.result;

import com.cyrarex.mobile.auction.data.AuctionDO;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.util.List;

public class CompareResult extends EtaoMtopResult {

    private List<AuctionDO> b2cAuctions;
    private List<AuctionDO> c2cAuctions;

    public List<AuctionDO> getB2cAuctions() {
        return b2cAuctions;
    }

    public void setB2cAuctions(List<AuctionDO> b2cAuctions) {
        this.b2cAuctions = b2cAuctions;
    }

    public List<AuctionDO> getC2cAuctions() {
        return c2cAuctions;
    }

    public void setC2cAuctions(List<AuctionDO> c2cAuctions) {
        this.c2cAuctions = c2cAuctions;
    }
    
    /**
     * True when at least one list is non-null and non-empty. Two null lists, two empty lists, or
     * one of each all give false.
     */
    public boolean hasData(){
        return (b2cAuctions!=null && b2cAuctions.size()>0) || (c2cAuctions!=null&&c2cAuctions.size()>0);
    }

}
