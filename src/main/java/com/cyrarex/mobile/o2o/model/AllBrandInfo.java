/*
 * Flat, ordered row list for the brand index: each BrandInfo is either a letter header (isLetter,
 * letterName) or a brand row (carName, picUlr, propertyId, valueId).
 */
package com.cyrarex.mobile.o2o.model;

import java.util.ArrayList;
import java.util.List;

public class AllBrandInfo {
    public List<BrandInfo> allBrandInfo = new ArrayList<BrandInfo>();

    public static class BrandInfo {
        public boolean isLetter = false;
        public String letterName = "";
        public String carLogo = "";
        public String carName = "";
        public String propertyId = "";
        public String valueId = "";
        public String picUlr = "";
    }
}
