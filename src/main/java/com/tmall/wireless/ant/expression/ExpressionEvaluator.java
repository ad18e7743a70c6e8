/*
 * Decides whether a JSON condition holds for this device and user. evaluate parses the type and
 * criterions. logicalOperate walks them with short-circuit $and/$or logic, recursing into nested
 * groups. relationalOperate resolves each criterion's fieldName to a local value through
 * getLocalFieldValue, coerces both sides with toString, toLong or toJSONArray, and applies one
 * comparison helper. Local values come from DeviceInfoFetcher.sDeviceInfoFetcher and, for
 * service.crowd, from CrowdManager.sCrowdServiceMaps. Missing values, failed conversions and
 * unknown operators give false, while an absent or empty criterion list counts as true.
 */
package com.tmall.wireless.ant.expression;

import android.text.TextUtils;

import com.tmall.wireless.ant.crowd.CrowdManager;
import com.tmall.wireless.ant.crowd.CrowdServiceItem;
import com.tmall.wireless.ant.spi.DeviceInfoFetcher;
import com.tmall.wireless.ant.utils.AntFileUtil;
import com.tmall.wireless.ant.utils.AntLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionEvaluator {
    /**
     * These are the field names a criterion may test; getLocalFieldValue returns null for any
     * other name, and every operator in relationalOperate then returns false.
     */
    private static final String KEY_UTDID = "mtop.deviceId";
    private static final String KEY_USERID = "mtop.userId";
    private static final String KEY_APP = "mtop.appName";
    private static final String KEY_PLATFORM = "mtop.platform";
    private static final String KEY_VERSION = "mtop.appVersion";
    private static final String KEY_CHANNEL = "device.channel";
    private static final String KEY_NICKNAME = "device.userNick";
    private static final String KEY_CITYNAME = "device.city";
    private static final String KEY_CROWD = "service.crowd";

    /**
     * A Long matches only a Long and a String only a String, so mixed types fail: a local "5"
     * against a JSON number 5 gives false.
     */
    private boolean equal(String fieldName, Object value, Object fieldValue) {
        if (value instanceof Long && fieldValue instanceof Long) {
            AntLogUtils.info("equal Long value:" + value + " fieldValue:" + fieldValue);
            Long a = (Long) value;
            Long b = (Long) fieldValue;
            if(a.equals(b)) {
                return true;
            }
        }

        if (value instanceof String && fieldValue instanceof String) {
            AntLogUtils.info("equal String value:" + value + " fieldValue:" + fieldValue);
            String a = (String) value;
            String b = (String) fieldValue;

            if(a.equals(b)) {
                return true;
            }
        }

        // For service.crowd the local value is the live crowd map and fieldValue names a crowd
        // key; the test holds only for a present, valid, unexpired item.
        if (KEY_CROWD.equals(fieldName) && value instanceof ConcurrentHashMap<?, ?> &&
                fieldValue instanceof String) {
            AntLogUtils.info("equal HashMap value:" + value, toString() + " fieldValue:" + fieldValue);
            @SuppressWarnings("unchecked")
            Map<String, CrowdServiceItem> crowds = (Map<String, CrowdServiceItem>) value;
            String key = (String) fieldValue;

            CrowdServiceItem crowd = crowds.get(key);
            if (crowd != null && crowd.valid) {
                AntLogUtils.info("evaluate equal CrowdServiceItem " + crowd.toString());
                long currentTime = System.currentTimeMillis();
                boolean expire = CrowdManager.isItemExpired(currentTime, crowd);
                // An item found expired here is removed from the map passed in, which is
                // CrowdManager.sCrowdServiceMaps itself, so it vanishes from the live map without
                // being written to disk here.
                if (expire) {
                    crowds.remove(key);
                }

                return !expire;
            }
        }

        return false;
    }
	
	/**
	 * Mirrors equal but is not its negation: mixed types, such as Long 5 against String "6", and
	 * the crowd map all give false.
	 */
	private boolean notEqual(Object value, Object fieldValue) {
        if (value instanceof Long && fieldValue instanceof Long) {
            AntLogUtils.info("notEqual value:" + value + " fieldValue:" + fieldValue);
            Long a = (Long) value;
            Long b = (Long) fieldValue;
            if(!a.equals(b)) {
                return true;
            }
        }

        if (value instanceof String && fieldValue instanceof String) {
            AntLogUtils.info("notEqual value:" + value + " fieldValue:" + fieldValue);
            String a = (String) value;
            String b = (String) fieldValue;

            if(!a.equals(b)) {
                return true;
            }
        }

        return false;
    }

    /**
     * fieldValue is a Java regex that must match the whole value, not a substring. A malformed
     * pattern gives false.
     */
    private boolean regexMatch(String value, String fieldValue) {
        try {
            return value.matches(fieldValue);
        } catch (PatternSyntaxException e) {
            AntLogUtils.exception(e);
            return false;
        }
    }

    /**
     * The three substring helpers receive non-empty strings from relationalOperate and compare
     * case-sensitively.
     */
    private boolean contains(String value, String fieldValue) {
        AntLogUtils.info("contains value:" + value + " fieldValue:" + fieldValue);
        return value.contains(fieldValue);
    }

    private boolean startsWith(String value, String fieldValue) {
        AntLogUtils.info("startsWith value:" + value + " fieldValue:" + fieldValue);
        return value.startsWith(fieldValue);
    }

    private boolean endsWith(String value, String fieldValue) {
        AntLogUtils.info("endsWith value:" + value + " fieldValue:" + fieldValue);
        return value.endsWith(fieldValue);
    }

    /**
     * The numeric helpers compare values already truncated to long by toLong.
     */
    private boolean moreThan(long value, long fieldValue) {
        AntLogUtils.info("moreThan value:" + value + " fieldValue:" + fieldValue);
        return value > fieldValue;
    }

    private boolean lessThan(long value, long fieldValue) {
        AntLogUtils.info("lessThan value:" + value + " fieldValue:" + fieldValue);
        return value < fieldValue;
    }

    private boolean moreThanOrEqual(long value, long fieldValue) {
        AntLogUtils.info("moreThanOrEqual value:" + value + " fieldValue:" + fieldValue);
        return value >= fieldValue;
    }

    private boolean lessThanOrEqual(long value, long fieldValue) {
        AntLogUtils.info("lessThanOrEqual value:" + value + " fieldValue:" + fieldValue);
        return value <= fieldValue;
    }

    /**
     * Inclusive at both ends: with min 10 and max 20, both 10 and 20 pass and 21 fails; if min
     * exceeds max, nothing passes.
     */
    private boolean between(long value, long fieldMinValue, long fieldMaxValue) {
        AntLogUtils.info("between value:" + value + " fieldMinValue:" + fieldMinValue + " fieldMaxValue:" + fieldMaxValue);
        return value >= fieldMinValue && value <= fieldMaxValue;
    }

    /**
     * A criterion whose type is $and or $or is a nested group with its own criterions, not a field
     * comparison.
     */
    private boolean isLogicalOperator(String key) {
        return "$and".equals(key) || "$or".equals(key);
    }

    /**
     * Returns true when criterions is absent or empty, whatever the type; otherwise it returns the
     * result of logicalOperate, and false when the string does not parse as a JSON object.
     */
    public boolean evaluate(String conditionStr) {
        try {
            JSONObject condition = new JSONObject(conditionStr);
            String type = condition.optString("type"); // 逻辑条件
            // Without a type, all criterions must hold.
            if (TextUtils.isEmpty(type)) {
                type = "$and";
            }

            JSONArray criterions = condition.optJSONArray("criterions");

            boolean eval = true;
            if (criterions != null && criterions.length() > 0) {
                eval = logicalOperate(type, criterions);
            }
            return eval;

        } catch (JSONException e) {
            AntLogUtils.exception(e);
            return false;
        }
    }

    // & $and | $or
    private boolean logicalOperate(String bizType, JSONArray criterions) {
        try {
            // $and stops at the first false criterion, so later ones never run: for [true, false,
            // X], X is skipped, including any crowd expiry removal it would trigger.
            if ("$and".equals(bizType)) {
                for (int i = 0; i < criterions.length(); i++) {
                    // getJSONObject throws for an entry that is not an object; the catch below
                    // then makes the whole group false.
                    JSONObject criterion = criterions.getJSONObject(i);
                    String fieldName = criterion.optString("fieldName");
                    Object fieldValue = criterion.opt("fieldValue");
                    String type = criterion.optString("type");

                    // A nested $and/$or is evaluated as one criterion of this list.
                    if (isLogicalOperator(type)) {
                        if (!logicalOperate(type, criterion.optJSONArray("criterions"))) {
                            return false;
                        }
                        continue;
                    }

                    // 关系表达式评估,
                    if (!relationalOperate(fieldName, fieldValue, type)) {
                        return false;
                    }
                }
                // An empty nested $and list reaches here and counts as true.
                return true;
            } else if ("$or".equals(bizType)) {
                for (int i = 0; i < criterions.length(); i++) {
                    JSONObject criterion = criterions.getJSONObject(i);
                    String fieldName = criterion.optString("fieldName");
                    Object fieldValue = criterion.opt("fieldValue");
                    String type = criterion.optString("type");

                    // In $or, a nested group that holds ends the search with true; one that fails
                    // just moves on to the next criterion.
                    if (isLogicalOperator(type)) {
                        if (logicalOperate(type, criterion.optJSONArray("criterions"))) {
                            return true;
                        }
                        continue;
                    }

                    // 关系表达式评估,
                    if (relationalOperate(fieldName, fieldValue,type)) {
                        return true;
                    }
                }
                // No criterion held, so $or is false, including for an empty nested list.
                return false;
            }

        } catch (JSONException e) {
            AntLogUtils.exception(e);
        }
        // Reached for a group type other than $and or $or and after a JSONException, so both give
        // false.
        return false;

    }

    /**
     * Resolves the local value for fieldName and converts both sides to the form the operator
     * needs. It returns false whenever either side is missing or cannot be converted, and for any
     * unknown operator.
     */
    private boolean relationalOperate(String fieldName, Object fieldValue, String type) {
        // A non-logical criterion without a fieldName or type is rejected here.
        if (TextUtils.isEmpty(fieldName) || TextUtils.isEmpty(type)) {
            return false;
        }
        AntLogUtils.info("relationalOperate fieldName:" + fieldName + " fieldType:" + type);
        Object value = getLocalFieldValue(fieldName);

        if ("$eq".equals(type)) {
            if (value == null || fieldValue == null) {
                return false;
            }
            return equal(fieldName, value, fieldValue);
        } else if ("$ne".equals(type)) {
            if (value == null || fieldValue == null) {
                return false;
            }

            return notEqual(value, fieldValue);
        } else if ("$re".equals(type)) {
            // String operators stringify both sides, so a JSON number fieldValue 123 becomes
            // "123"; a null stays null and is then rejected as empty.
            String valueStr = toString(value);
            String fieldValueStr = toString(fieldValue);
            if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(fieldValueStr)) {
                return false;
            }

            return regexMatch(valueStr, fieldValueStr);
        } else if ("$ct".equals(type)) { // contain
            String valueStr = toString(value);
            String fieldValueStr = toString(fieldValue);

            if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(fieldValueStr)) {
                return false;
            }

            return contains(valueStr, fieldValueStr);
        } else if ("$sw".equals(type)) { // starts with
            String valueStr = toString(value);
            String fieldValueStr = toString(fieldValue);

            if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(fieldValueStr)) {
                return false;
            }

            return startsWith(valueStr, fieldValueStr);
        } else if ("$ew".equals(type)) { // ends with
            String valueStr = toString(value);
            String fieldValueStr = toString(fieldValue);

            if (TextUtils.isEmpty(valueStr) || TextUtils.isEmpty(fieldValueStr)) {
                return false;
            }

            return endsWith(valueStr, fieldValueStr);
        } else if ("$gt".equals(type)) { // more than
            // Numeric operators truncate through toLong: a local "3.9" becomes 3, so $gt 3 is
            // false and $gte 3 is true; a version string like "1.2.3" does not parse and gives
            // false.
            Long valueLong = toLong(value);
            Long fieldLong = toLong(fieldValue);
            if (valueLong == null || fieldLong == null) {
                return false;
            }

            return moreThan(valueLong, fieldLong);
        } else if ("$gte".equals(type)) { // more than or equal
            Long valueLong = toLong(value);
            Long fieldLong = toLong(fieldValue);
            if (valueLong == null || fieldLong == null) {
                return false;
            }
            return moreThanOrEqual(valueLong, fieldLong);

        } else if ("$lt".equals(type)) { // less than
            Long valueLong = toLong(value);
            Long fieldLong = toLong(fieldValue);
            if (valueLong == null || fieldLong == null) {
                return false;
            }

            return lessThan(valueLong, fieldLong);

        } else if ("$lte".equals(type)) { // less than or equal
            Long valueLong = toLong(value);
            Long fieldLong = toLong(fieldValue);
            if (valueLong == null || fieldLong == null) {
                return false;
            }

            return lessThanOrEqual(valueLong, fieldLong);

        } else if ("$bt".equals(type)) { // between [min, max]
            // fieldValue must be a JSON array of exactly two numbers, e.g. [10, 20]; a string such
            // as "[10,20]" is not parsed and fails.
            Long valueLong = toLong(value);
            JSONArray fieldArr = toJSONArray(fieldValue);

            if (valueLong == null || fieldArr == null || fieldArr.length() != 2) {
                return false;
            }

            Long fieldMinValue = null;
            Long fieldMaxValue = null;
            // If either bound cannot be read as a long, the exception is logged and the bounds
            // stay null, which the check below turns into false.
            try {
                fieldMinValue = fieldArr.getLong(0);
                fieldMaxValue = fieldArr.getLong(1);
            } catch (JSONException e) {
                AntLogUtils.exception(e);
            }


            if (fieldMinValue == null || fieldMaxValue == null) {
                return false;
            }

            return between(valueLong, fieldMinValue, fieldMaxValue);
        } else {
            return false;
        }
    }


    /**
     * Keeps null as null so the callers' isEmpty checks reject a missing value.
     */
    private String toString(Object value) {
        if (value instanceof String) {
            return (String) value;
        }

        return value != null ? String.valueOf(value) : null;
    }

    /**
     * Long values pass through; other Numbers and numeric strings are truncated toward zero, e.g.
     * 7.8 and "7.8" both give 7, while "1e3" gives 1000.
     */
    private Long toLong(Object value) {
        if (value instanceof Long) {
            return (Long) value;
        }

        if (value instanceof Number) {
            Number number = (Number) value;
            return number.longValue();
        }

        if (value instanceof String) {
            try {
                double v = Double.parseDouble((String) value);
                // The cast follows Java narrowing, so out-of-range values clamp to Long.MIN_VALUE
                // or Long.MAX_VALUE.
                return (long) v;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Only an actual JSONArray is accepted; anything else yields null, so $bt fails.
     */
    private JSONArray toJSONArray(Object fieldValue) {
        if (fieldValue instanceof JSONArray) {
            return (JSONArray) fieldValue;
        }

        return null;
    }

    /**
     * Each call asks the fetcher again and nothing is cached here, so a condition that names the
     * same field twice queries it twice.
     */
    private static Object getLocalFieldValue(String fieldName) {
        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }

        // App name, platform, version and channel come from the fetcher's ttid model; nickname and
        // city come from its external info model; the device id needs AntFileUtil.sContext.
        DeviceInfoFetcher fetcher = DeviceInfoFetcher.sDeviceInfoFetcher;
        Object result;
        if (KEY_UTDID.equals(fieldName)) {
            result = fetcher.getUtdid(AntFileUtil.sContext);
        } else if (KEY_USERID.equals(fieldName)) {
            result = fetcher.getUserId();
        } else if (KEY_APP.equals(fieldName)) {
            result = fetcher.getTtidModel().appName;
        } else if (KEY_PLATFORM.equals(fieldName)) {
            result = fetcher.getTtidModel().platform;
        } else if (KEY_VERSION.equals(fieldName)) {
            result = fetcher.getTtidModel().appVersion;
        } else if (KEY_CHANNEL.equals(fieldName)) {
            result = fetcher.getTtidModel().channel;
        } else if (KEY_NICKNAME.equals(fieldName)) {
            result = fetcher.getExternalInfoModel().nickName;
        } else if (KEY_CITYNAME.equals(fieldName)) {
            result = fetcher.getExternalInfoModel().cityName;
        } else if (KEY_CROWD.equals(fieldName)) {
            // Returns the live crowd map itself, not a copy, which is what lets equal remove
            // expired items from it.
            result = CrowdManager.sCrowdServiceMaps;
        } else {
            result = null;
        }

        return result;
    }

}
