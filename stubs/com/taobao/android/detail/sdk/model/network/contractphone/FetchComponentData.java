/* Stand-in for the detail SDK's contract phone data (outside SDK): the provinces and their cities (each with the
 * plans it offers), the plans (full or lite), the number choice and the titles of each part, as the item's
 * contract node carries them. */
package com.taobao.android.detail.sdk.model.network.contractphone;

import java.util.ArrayList;
import java.util.List;

public class FetchComponentData {
    public FetchModel model;

    public FetchComponentData(FetchModel model) {
        this.model = model;
    }

    public static class FetchModel {
        public ComponentData componentData;

        public FetchModel(ComponentData componentData) {
            this.componentData = componentData;
        }

        public static class ComponentData {
            public ArrayList<Area> area;
            public String areaName;
            public List<Plan> plan;
            public List<Plan> planLite;
            public String planName;
            public String planLiteName;
            public String phoneNumberName;
            public Number phoneNumber;

            /** A province and its cities. */
            public static class Area {
                public String code;
                public String name;
                public List<City> city;
            }

            /** A city: its code and name, its initial (for the index), whether it is preselected ("true") and
             *  the plans it offers. */
            public static class City {
                public String code;
                public String name;
                public String cityInitial;
                public String selected;
                public List<String> planIds;
            }

            public static class Plan {
                public String planId;
                public String name;
                public String contractDesc;
            }

            /** How the number is chosen: 2 means no choice. */
            public static class Number {
                public int selectNumType;
            }
        }
    }
}
