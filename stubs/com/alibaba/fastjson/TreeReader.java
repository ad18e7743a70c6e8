/* Part of the stand-in for the fastjson library (outside SDK): reads JSON text into the tree of
 * JSONObject, JSONArray, String, Integer/Long/BigInteger, BigDecimal, Boolean and null that fastjson
 * hands out, using Jackson's streaming parser with fastjson's leniency (single quotes, unquoted
 * names, comments, trailing commas). */
package com.alibaba.fastjson;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.json.JsonReadFeature;

import java.io.IOException;
import java.math.BigInteger;

final class TreeReader {

    private static final JsonFactory FACTORY = JsonFactory.builder()
            .enable(JsonReadFeature.ALLOW_SINGLE_QUOTES)
            .enable(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES)
            .enable(JsonReadFeature.ALLOW_JAVA_COMMENTS)
            .enable(JsonReadFeature.ALLOW_TRAILING_COMMA)
            .enable(JsonReadFeature.ALLOW_UNESCAPED_CONTROL_CHARS)
            .enable(JsonReadFeature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER)
            .enable(JsonReadFeature.ALLOW_NON_NUMERIC_NUMBERS)
            .enable(JsonReadFeature.ALLOW_LEADING_DECIMAL_POINT_FOR_NUMBERS)
            .enable(JsonReadFeature.ALLOW_LEADING_PLUS_SIGN_FOR_NUMBERS)
            .build();

    private TreeReader() {
    }

    /** Null, empty or blank text gives null; text that is no JSON throws JSONException. */
    static Object read(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try (JsonParser parser = FACTORY.createParser(text)) {
            JsonToken token = parser.nextToken();
            if (token == null) {
                return null;
            }
            Object value = readValue(parser, token);
            if (parser.nextToken() != null) {
                throw new JSONException("syntax error, expect EOF, pos " + parser.currentLocation().getCharOffset());
            }
            return value;
        } catch (IOException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    private static Object readValue(JsonParser parser, JsonToken token) throws IOException {
        switch (token) {
            case START_OBJECT: {
                // Members keep their text order, since JSONObject() is backed by a LinkedHashMap;
                // fastjson's parse gives a HashMap-backed JSONObject unless Feature.OrderedField
                // is on. When a key repeats, the later value replaces the earlier one.
                JSONObject object = new JSONObject();
                JsonToken next;
                while ((next = parser.nextToken()) == JsonToken.FIELD_NAME) {
                    String name = parser.currentName();
                    object.put(name, readValue(parser, parser.nextToken()));
                }
                if (next != JsonToken.END_OBJECT) {
                    throw new JSONException("syntax error, unclosed object");
                }
                return object;
            }
            case START_ARRAY: {
                JSONArray array = new JSONArray();
                JsonToken next;
                while ((next = parser.nextToken()) != JsonToken.END_ARRAY) {
                    if (next == null) {
                        throw new JSONException("syntax error, unclosed array");
                    }
                    array.add(readValue(parser, next));
                }
                return array;
            }
            case VALUE_STRING:
                return parser.getText();
            case VALUE_NUMBER_INT: {
                BigInteger big = parser.getBigIntegerValue();
                if (big.bitLength() < 32) {
                    return Integer.valueOf(big.intValue());
                }
                if (big.bitLength() < 64) {
                    return Long.valueOf(big.longValue());
                }
                return big;
            }
            case VALUE_NUMBER_FLOAT:
                if (parser.isNaN()) {
                    return Double.valueOf(parser.getDoubleValue());
                }
                return parser.getDecimalValue();
            case VALUE_TRUE:
                return Boolean.TRUE;
            case VALUE_FALSE:
                return Boolean.FALSE;
            case VALUE_NULL:
                return null;
            default:
                throw new JSONException("syntax error, unexpected " + token);
        }
    }
}
