/*
 * Result type of CarSeriesInfoParser: an ordered list, empty at first, of series rows, each with
 * name, propertyId and valueId plus isTitle and title.
 */
package com.cyrarex.mobile.o2o.model;

import java.util.ArrayList;
import java.util.List;

public class AllCarSeriesInfo {

    public List<CarSeriesInfo> carSeriesInfoList = new ArrayList<CarSeriesInfo>();

    public static class CarSeriesInfo {
        public boolean isTitle = false;
        public String title = "";
        public String name = "";
        public String propertyId = "";
        public String valueId = "";
    }
}
