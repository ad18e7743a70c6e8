package com.taobao.ju.track.impl;

import android.content.Context;

import com.taobao.ju.track.csv.CsvFileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tracking table read from an asset CSV file: the first row names the columns, the first column
 * of each other row names the page or control whose values the row holds.
 */
public class TrackImpl {

    private final Map<String, Map<String, String>> rows = new HashMap<>();

    public TrackImpl(Context context, String csvFileName) {
        List<String[]> lines = CsvFileUtil.readAsset(context, csvFileName);
        if (lines.isEmpty()) {
            return;
        }
        String[] header = lines.get(0);
        for (int i = 1; i < lines.size(); i++) {
            String[] line = lines.get(i);
            Map<String, String> values = new HashMap<>();
            for (int c = 1; c < header.length && c < line.length; c++) {
                values.put(header[c].trim(), line[c].trim());
            }
            rows.put(line[0].trim(), values);
        }
    }

    /**
     * The values of a name, or null when the table has no row for it.
     */
    public Map<String, String> getParams(String name) {
        return rows.get(name);
    }
}
