/*
 * Request parameters for the home location call, built through the nested Builder. Each public
 * field is one field of the IMTOPDataObject. Callers set only the ones they need with the with*
 * methods and then call build, which copies the builder's values into a new instance. Fields left
 * unset stay null.
 */
package com.taobao.android.editionswitcher.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class HomeLocationParams implements IMTOPDataObject {
    public String userId;
    public String longitude;
    public String latitude;
    public String countryCode;
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public String address;
    public String source;

    /**
     * Only non-null builder values are copied. Since the fields start as null anyway, an unset
     * value and a value set to null both end as null.
     */
    private HomeLocationParams(Builder builder) {
        if (builder.userId != null) {
            userId = builder.userId;
        }
        if (builder.longitude != null) {
            longitude = builder.longitude;
        }
        if (builder.latitude != null) {
            latitude = builder.latitude;
        }
        if (builder.countryCode != null) {
            countryCode = builder.countryCode;
        }
        if (builder.provinceCode != null) {
            provinceCode = builder.provinceCode;
        }
        if (builder.cityCode != null) {
            cityCode = builder.cityCode;
        }
        if (builder.areaCode != null) {
            areaCode = builder.areaCode;
        }
        if (builder.address != null) {
            address = builder.address;
        }
        if (builder.source != null) {
            source = builder.source;
        }
    }

    /**
     * Each with* call overwrites the earlier value for that field and returns the same builder, so
     * calls can be chained; calling one with null clears a value set before.
     */
    public static final class Builder {
        private String userId;
        private String longitude;
        private String latitude;
        private String countryCode;
        private String provinceCode;
        private String cityCode;
        private String areaCode;
        private String address;
        private String source;

        public Builder() {

        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withLongitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder withLatitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder withCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder withProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
            return this;
        }

        public Builder withCityCode(String cityCode) {
            this.cityCode = cityCode;
            return this;
        }

        public Builder withAreaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        public Builder withAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder withSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several parameter objects,
         * and later changes to the builder do not touch objects already built.
         */
        public HomeLocationParams build() {
            return new HomeLocationParams(this);
        }
    }
}
