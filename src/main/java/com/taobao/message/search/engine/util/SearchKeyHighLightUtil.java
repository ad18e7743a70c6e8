/*
 * Works out where a search string should be highlighted in a result, and converts SDK highlight
 * ranges into the engine's own range type. getHighLightScope is the entry point and returns the
 * first non-empty list from three matchers. It first tries a case-insensitive literal match
 * through getIndexV2. It then tries a full-pinyin match that splits searchText into one pinyin
 * word per character and walks runs of those words in getFullPingYinIndexV2, and finally a
 * simple-pinyin literal match. isPingYinSearch decides whether a search is by pinyin, either from
 * an ext flag or from the keyword's letters. The class keeps no state beyond the $ipChange field.
 */
package com.taobao.message.search.engine.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.PinYinUtil;
import com.taobao.message.kit.util.Pinyin;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.search.engine.module.SearchHighLightRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchKeyHighLightUtil {
    /**
     * When non-null, every method here passes its arguments to it with a signature string and
     * returns its result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Minimum pinyin length at which getFullPingYinIndexV2 accepts a plain containment match; that
     * method writes the value as the literal 6 rather than naming this constant.
     */
    public static final int PIN_YIN_SEARCH_MIN_LENGTH = 6;

    public static boolean isPingYinSearch(Map<String, String> ext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isPingYinSearch.(Ljava/util/Map;)Z", new Object[]{ext})).booleanValue();
        }
        // Reads the "isPingYinSearch" ext entry, with "0" passed as the fallback, and is true only
        // for the exact string "1"; a value such as "true" gives false.
        return TextUtils.equals(ValueUtil.getString(ext, "isPingYinSearch", "0"), "1");
    }

    public static boolean isPingYinSearch(String keyword) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isPingYinSearch.(Ljava/lang/String;)Z", new Object[]{keyword})).booleanValue();
        } else if (TextUtils.isEmpty(keyword)) {
            return false;
        } else {
            // True only if every character passes Pinyin.isLetter; the loop does not stop at the
            // first failure, so it always scans the whole keyword.
            boolean isPinYinKey = true;
            for (int i = 0; i < keyword.length(); i++) {
                if (!Pinyin.isLetter(keyword.charAt(i))) {
                    isPinYinKey = false;
                }
            }
            return isPinYinKey;
        }
    }

    public static List<SearchHighLightRange> getHighLightScope(String resultStr, String searchText, String simplePinYin, String fullPinYin) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getHighLightScope.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;", new Object[]{resultStr, searchText, simplePinYin, fullPinYin});
        } else if (TextUtils.isEmpty(searchText) || TextUtils.isEmpty(resultStr)) {
            return null;
        } else {
            // Matchers run from most to least exact, and the first that yields any range wins, so
            // a literal hit hides any pinyin hits.
            List<SearchHighLightRange> index = getSearchTextIndex(resultStr, searchText);
            if (index.size() > 0) {
                return index;
            }
            // Runs only when fullPinYin is non-empty; its positions count characters of
            // searchText, because the word list holds one pinyin string per searchText character.
            if (!TextUtils.isEmpty(fullPinYin) && (index = getSearchTextFullPingYinIndex(resultStr, searchText, fullPinYin)).size() > 0) {
                return index;
            }
            // The simple-pinyin form of resultStr is searched for inside simplePinYin, so these
            // positions are offsets into simplePinYin.
            if (!TextUtils.isEmpty(simplePinYin) && (index = getSearchTextSimplePingYinIndex(resultStr, simplePinYin)).size() > 0) {
                return index;
            }
            return new ArrayList<>();
        }
    }

    private static List<SearchHighLightRange> getSearchTextIndex(String resultStr, String highLightText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getSearchTextIndex.(Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;", new Object[]{resultStr, highLightText});
        }
        List<String> words = new ArrayList<>();
        for (int i = 0; i < highLightText.length(); i++) {
            words.add(highLightText.charAt(i) + "");
        }
        // getIndexV2 treats its first argument as the pattern, so resultStr is what gets searched
        // for and positions are offsets into highLightText; for example, resultStr "ab" and
        // highLightText "xABy" give position 1, length 2.
        return getIndexV2(resultStr, highLightText);
    }

    private static List<SearchHighLightRange> getSearchTextSimplePingYinIndex(String resultStr, String simplePingYinText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getSearchTextSimplePingYinIndex.(Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;", new Object[]{resultStr, simplePingYinText});
        }
        List<String> words = new ArrayList<>();
        for (int i = 0; i < simplePingYinText.length(); i++) {
            words.add(simplePingYinText.charAt(i) + "");
        }
        return getIndexV2(PinYinUtil.getSimplePinyin(resultStr), simplePingYinText);
    }

    private static List<SearchHighLightRange> getSearchTextFullPingYinIndex(String resultStr, String searchText, String fullPingYinText) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getSearchTextFullPingYinIndex.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;", new Object[]{resultStr, searchText, fullPingYinText});
        }
        List<String> words = new ArrayList<>();
        for (int i = 0; i < searchText.length(); i++) {
            // One full-pinyin string per character of searchText, so a range's position and length
            // count searchText characters, not pinyin letters.
            words.add(PinYinUtil.getFullPinyin(searchText.charAt(i) + ""));
        }
        // Argument order matters here: the full pinyin of resultStr becomes searchStr in
        // getFullPingYinIndexV2, and fullPingYinText becomes its resultStr.
        return getFullPingYinIndexV2(PinYinUtil.getFullPinyin(resultStr), fullPingYinText, words);
    }

    /**
     * Finds runs of consecutive words that, joined, equal self ignoring case. From each word found
     * in self, it extends the run while the join stays inside self, then tests the longest such
     * run. A run that reaches the last word without leaving self is never tested, so it adds
     * nothing.
     */
    private static List<SearchHighLightRange> getIndex(String self, String highLightText, List<String> words, int highLightTextIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getIndex.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;I)Ljava/util/List;", new Object[]{self, highLightText, words, Integer.valueOf(highLightTextIndex)});
        }
        List<SearchHighLightRange> highLightList = new ArrayList<>();
        if (TextUtils.equals(self, highLightText)) {
            SearchHighLightRange range = new SearchHighLightRange();
            // An exact match covers every word at once and skips the scan.
            range.setLength(words.size());
            range.setPosition(0);
            highLightList.add(range);
            return highLightList;
        }
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            if (self.contains(word)) {
                int j = i;
                while (true) {
                    if (j >= words.size()) {
                        break;
                    } else if (!self.contains(getSubString(words, i, j))) {
                        String wordTemp = getSubString(words, i, j - 1);
                        // Example: self "ab" with words ["a", "b", "c"]. At i = 0 the run grows to
                        // "ab", fails at "abc", and "ab" equals self, giving position 0, length 2.
                        // At i = 1, "b" alone does not equal self.
                        if (self.equalsIgnoreCase(wordTemp)) {
                            SearchHighLightRange range2 = new SearchHighLightRange();
                            range2.setLength(j - i);
                            range2.setPosition(i);
                            highLightList.add(range2);
                        }
                        break;
                    } else {
                        j++;
                    }
                }
            }
        }
        return highLightList;
    }

    /**
     * Matches highLightText against runs of pinyin words, letting the last typed letter be only
     * the start of the final word. highLightText must be non-empty, since substring(0, length - 1)
     * throws on an empty string. Unlike getIndex, an exact match does not return early, so the
     * scan can add more ranges after the full one.
     */
    private static List<SearchHighLightRange> getFullPingYinIndex(String highLightText, String self, List<String> words) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getFullPingYinIndex.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;)Ljava/util/List;", new Object[]{highLightText, self, words});
        }
        List<SearchHighLightRange> highLightList = new ArrayList<>();
        String highLightTextTemp = highLightText.substring(0, highLightText.length() - 1);
        String lastChar = highLightText.charAt(highLightText.length() - 1) + "";
        if (TextUtils.equals(self, highLightText)) {
            SearchHighLightRange range = new SearchHighLightRange();
            range.setLength(words.size());
            range.setPosition(0);
            highLightList.add(range);
        }
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            if (highLightText.contains(word)) {
                int j = i;
                while (true) {
                    if (j < words.size()) {
                        String wordTemp = getSubString(words, i, j);
                        if (TextUtils.equals(highLightText, wordTemp)) {
                            SearchHighLightRange range2 = new SearchHighLightRange();
                            range2.setLength((j - i) + 1);
                            range2.setPosition(i);
                            highLightList.add(range2);
                            break;
                        } else if (!highLightTextTemp.contains(wordTemp) && TextUtils.equals(lastChar, (PinYinUtil.getFirstChar(words.get(j)) + "").toLowerCase()) && TextUtils.equals(getSubString(words, i, j - 1), highLightTextTemp)) {
                            SearchHighLightRange range3 = new SearchHighLightRange();
                            range3.setLength((j - i) + 1);
                            range3.setPosition(i);
                            highLightList.add(range3);
                            break;
                        } else if (wordTemp.contains(highLightText)) {
                            SearchHighLightRange range4 = new SearchHighLightRange();
                            range4.setLength((j - i) + 1);
                            range4.setPosition(i);
                            highLightList.add(range4);
                            break;
                        } else {
                            j++;
                        }
                    } else {
                        break;
                    }
                }
            } else if (words.get(i).startsWith(highLightText)) {
                SearchHighLightRange range5 = new SearchHighLightRange();
                range5.setLength(1);
                range5.setPosition(i);
                highLightList.add(range5);
            }
        }
        return highLightList;
    }

    /**
     * Maps a lowercased pinyin string onto runs of per-character pinyin words, with positions and
     * lengths counted in words. A run is accepted when its join equals searchStr, or covers
     * searchStr from its start. A searchStr of six or more letters is also accepted when a join or
     * a single word contains it. Each start word adds at most one range, since every branch that
     * adds a range also ends that start word's search.
     */
    private static List<SearchHighLightRange> getFullPingYinIndexV2(String searchStr, String resultStr, List<String> words) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getFullPingYinIndexV2.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;)Ljava/util/List;", new Object[]{searchStr, resultStr, words});
        }
        List<SearchHighLightRange> highLightList = new ArrayList<>();
        String searchStrTemp = searchStr.toLowerCase();
        // Only searchStr is lowercased; resultStr is compared as given, and equality covers all
        // words and returns at once.
        if (TextUtils.equals(resultStr, searchStrTemp)) {
            SearchHighLightRange range = new SearchHighLightRange();
            range.setLength(words.size());
            range.setPosition(0);
            highLightList.add(range);
            return highLightList;
        }
        for (int i = 0; i < words.size(); i++) {
            String word = words.get(i);
            if (TextUtils.equals(searchStrTemp, word)) {
                SearchHighLightRange range2 = new SearchHighLightRange();
                range2.setLength(1);
                range2.setPosition(i);
                highLightList.add(range2);
            } else if (searchStrTemp.contains(word)) {
                // The run grows one word at a time, so a contained word at the last index never
                // enters this loop and adds nothing.
                for (int j = i + 1; j < words.size(); j++) {
                    String wordTemp = getSubString(words, i, j);
                    if (!searchStrTemp.contains(wordTemp)) {
                        String wordTemp2 = getSubString(words, i, j - 1);
                        // Once the join leaves searchStr, the run without word j is accepted if it
                        // covers searchStr from its start. Otherwise the run with word j is
                        // accepted if it starts with searchStr, as "zhangs" does against ["zhang",
                        // "san"] (position 0, length 2). If neither holds, the loop keeps
                        // extending.
                        if (TextUtils.equals(wordTemp2, searchStrTemp) || wordTemp2.startsWith(searchStrTemp)) {
                            SearchHighLightRange range3 = new SearchHighLightRange();
                            range3.setLength(j - i);
                            range3.setPosition(i);
                            highLightList.add(range3);
                            break;
                        } else if (wordTemp.startsWith(searchStrTemp)) {
                            SearchHighLightRange range4 = new SearchHighLightRange();
                            range4.setLength((j - i) + 1);
                            range4.setPosition(i);
                            highLightList.add(range4);
                            break;
                        }
                    } else if (TextUtils.equals(searchStrTemp, wordTemp)) {
                        SearchHighLightRange range5 = new SearchHighLightRange();
                        range5.setLength((j - i) + 1);
                        range5.setPosition(i);
                        highLightList.add(range5);
                        break;
                    } else if (!wordTemp.contains(searchStrTemp) || searchStrTemp.length() < 6) {
                    } else {
                        SearchHighLightRange range6 = new SearchHighLightRange();
                        range6.setLength((j - i) + 1);
                        range6.setPosition(i);
                        highLightList.add(range6);
                        break;
                    }
                }
            } else {
                // A word that does not occur in searchStr still counts when it starts with
                // searchStr or, for six or more letters, contains it.
                boolean equals = words.get(i).startsWith(searchStrTemp);
                if (equals) {
                    SearchHighLightRange range7 = new SearchHighLightRange();
                    range7.setLength(1);
                    range7.setPosition(i);
                    highLightList.add(range7);
                } else if (!words.get(i).contains(searchStrTemp) || searchStrTemp.length() < 6) {
                } else {
                    SearchHighLightRange range8 = new SearchHighLightRange();
                    range8.setLength(1);
                    range8.setPosition(i);
                    highLightList.add(range8);
                }
            }
        }
        return highLightList;
    }

    private static String getSubString(List<String> words, int from, int to) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getSubString.(Ljava/util/List;II)Ljava/lang/String;", new Object[]{words, Integer.valueOf(from), Integer.valueOf(to)});
        }
        StringBuilder text = new StringBuilder();
        // Joins words from..to inclusive; to below from gives an empty string, and to at or past
        // words.size() throws.
        for (int i = from; i <= to; i++) {
            text.append(words.get(i));
        }
        return text.toString();
    }

    /**
     * The first argument is the pattern and the second the text searched; every non-overlapping
     * occurrence becomes a range of its start and length.
     */
    private static List<SearchHighLightRange> getIndexV2(String highLightText, String self) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getIndexV2.(Ljava/lang/String;Ljava/lang/String;)Ljava/util/List;", new Object[]{highLightText, self});
        }
        // Case-insensitive literal match of the highlight text
        Pattern pattern = Pattern.compile(Pattern.quote(highLightText), 2);
        List<SearchHighLightRange> ranges = new ArrayList<>();
        Matcher matcher = pattern.matcher(self);
        while (matcher.find()) {
            SearchHighLightRange range = new SearchHighLightRange();
            range.setPosition(matcher.start());
            range.setLength(matcher.end() - matcher.start());
            ranges.add(range);
        }
        return ranges;
    }

    /**
     * Copies each SDK range into the engine's SearchHighLightRange by position and length, under
     * the same key. map must be non-null, keys whose list is null are left out, and an empty list
     * stays empty.
     */
    public static Map<String, List<SearchHighLightRange>> convertHeightMap(Map<String, List<com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange>> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("convertHeightMap.(Ljava/util/Map;)Ljava/util/Map;", new Object[]{map});
        }
        Map<String, List<SearchHighLightRange>> result = new HashMap<>();
        for (Map.Entry<String, List<com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange>> entry : map.entrySet()) {
            List<com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange> value = entry.getValue();
            if (value != null) {
                List<SearchHighLightRange> searchHighLightRanges = new ArrayList<>();
                for (com.taobao.messagesdkwrapper.messagesdk.model.SearchHighLightRange range : value) {
                    searchHighLightRanges.add(new SearchHighLightRange(range.getPosition(), range.getLength()));
                }
                result.put(entry.getKey(), searchHighLightRanges);
            }
        }
        return result;
    }
}
