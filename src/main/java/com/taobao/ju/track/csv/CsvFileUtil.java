package com.taobao.ju.track.csv;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The tracking tables are CSV files in the app's assets.
 */
public class CsvFileUtil {

    public static boolean isCSV(String fileName) {
        return fileName != null && fileName.toLowerCase().endsWith(".csv");
    }

    /**
     * The rows of an asset CSV file, split at commas; empty when the file is missing.
     */
    public static List<String[]> readAsset(Context context, String fileName) {
        List<String[]> rows = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        rows.add(line.split(",", -1));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // no table: nothing is tracked with extra values
        }
        return rows;
    }
}
