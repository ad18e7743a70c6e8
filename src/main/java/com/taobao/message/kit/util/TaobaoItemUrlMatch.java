/*
 * Loads URL-matching rules from an XML raw resource into a shared static list. It then uses them
 * to decide whether a URL points to a goods item, to extract the item ID, and to build a request
 * URL that carries the user's encoded nick and that ID. Each rule is tried in list order: its
 * prefix substring and its regular expression must both match the lowercased URL, and the ID is
 * the text between its start marker (searched after the prefix) and its end marker.
 * isTaobaoItemUrl loads the rules itself when the list is empty, while getItemIDFromUrl and
 * matchItemUrl return null until init has run. Results are kept in two 50-entry LRU caches.
 */
package com.taobao.message.kit.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import androidx.collection.LruCache;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.kit.param.UserContext;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

/**
 * 匹配淘宝商品链接
 */
public class TaobaoItemUrlMatch {
    /**
     * When this is non-null, every method in this class passes its signature string and arguments
     * to this object and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    private final static String TAG = "TaobaoItemUrlMatch";

    /**
     * Set true at the end of init even when parsing threw, so later init calls on this instance
     * return without reading the resource again.
     */
    private volatile boolean isInited;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile TaobaoItemUrlMatch mTaobaoItemUrlMatch;
    /**
     * Rules in the order their items elements appear in the resource; static, so every instance
     * shares this list, and init appends to it.
     */
    private static ArrayList<Rule> mRules = new ArrayList<>();
    /**
     * Maps a lowercased URL to the verdict of isTaobaoItemUrl; holds at most 50 entries and drops
     * the least recently used first.
     */
    private static LruCache<String, Boolean> goodsItemCache = new LruCache<>(50);//商品缓存
    /**
     * Maps a lowercased URL to the ID found by getItemIDFromUrl, or to "" when none was found.
     */
    private static LruCache<String, String> goodsItemIdCache = new LruCache<>(50);//商品ID缓存

    /**
     * Base of the URL built by matchItemUrl; the encoded nick is appended directly after unick=.
     */
    private static final String httpRequestUrl = "https://web.ww.taobao.com/tbskip/commodityInfo.do?realm=mobile&unick=";

    public static TaobaoItemUrlMatch getInstance() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TaobaoItemUrlMatch) change.ipc$dispatch("getInstance.()Lcom/taobao/message/kit/util/TaobaoItemUrlMatch;",
                    new Object[0]);
        }
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (mTaobaoItemUrlMatch == null) {
            synchronized (TAG) {
                if (mTaobaoItemUrlMatch == null) {
                    mTaobaoItemUrlMatch = new TaobaoItemUrlMatch();
                }
            }
        }
        return mTaobaoItemUrlMatch;
    }

    /**
     * Parses the rule XML once. Each items start tag opens a new Rule, the child tags fill its
     * fields from their text, and the closing items tag appends it to mRules. Child tags seen
     * before any items tag are skipped because rule is still null. Any exception is logged and
     * ends parsing, and the rules added so far are kept. Synchronized so two callers cannot parse
     * at the same time.
     */
    public synchronized void init(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        if (isInited) return;
        // try-with-resources closes the stream whether parsing finishes or throws.
        try (InputStream in = context.getResources().openRawResource(R.raw.l)) {
            XmlPullParser xmlParser = Xml.newPullParser();
            xmlParser.setInput(in, "utf-8");
            Rule rule = null;
            // nextText in the start-tag branch leaves the parser on that element's end tag, so the
            // following next() resumes after the element.
            for (int event = xmlParser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xmlParser.next()) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = xmlParser.getName();
                        if (android.text.TextUtils.equals(name, "items")) {
                            rule = new Rule();
                        } else if (android.text.TextUtils.equals(name, "querytype")) {
                            if (rule != null)
                                rule.setQueryType(xmlParser.nextText());
                        } else if (android.text.TextUtils
                            .equals(name, "prefix")) {
                            if (rule != null)
                                rule.setPrefix(xmlParser.nextText());
                        } else if (android.text.TextUtils.equals(name, "start")) {
                            if (rule != null)
                                rule.setStart(xmlParser.nextText());
                        } else if (android.text.TextUtils.equals(name, "end")) {
                            if (rule != null)
                                rule.setEnd(xmlParser.nextText());
                        } else if (android.text.TextUtils
                            .equals(name, "idargument")) {
                            if (rule != null)
                                rule.setIdArgument(xmlParser.nextText());
                        } else if (android.text.TextUtils
                            .equals(name, "regular")) {
                            if (rule != null)
                                rule.setRegular(xmlParser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endTagName = xmlParser.getName();
                        // A rule is added only when its items element closes, so an items element
                        // cut short by a parse error is never added.
                        if (android.text.TextUtils.equals(endTagName, "items")) {
                            if (rule != null)
                                mRules.add(rule);
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "init", e);
        }
        isInited = true;
    }

    /**
     * 是否是tb商品
     *
     * @param url 链接
     * @return true 是商品链接 false 不是
     */
    public boolean isTaobaoItemUrl(String url, Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Boolean) change.ipc$dispatch("isTaobaoItemUrl.(Ljava/lang/String;Landroid/content/Context;)Z",
                    new Object[]{this, url, context});
        }
        // An empty rule list triggers loading here, so this method works without a prior init
        // call; if loading yields no rules, the next check returns false.
        if (mRules.size() == 0) {
            init(context);
        }
        if (android.text.TextUtils.isEmpty(url) || mRules.size() == 0) {
            return false;
        }
        // A cached verdict is returned without compiling or running any pattern.
        if (goodsItemCache.get(url) != null) {
            return goodsItemCache.get(url);
        }
        String urlLower = url.toLowerCase(Locale.ROOT);
        for (int i = 0, size = mRules.size(); i < size; i++) {
            final Rule rule = mRules.get(i);
            // Only the first rule whose prefix and pattern both match decides the verdict; later
            // rules are not tried.
            if (urlLower.indexOf(rule.getPrefix()) != -1) {
                // The pattern is compiled on every call for each rule whose prefix is present, and
                // find accepts a match anywhere in the URL.
                if (Pattern.compile(rule.getRegular()).matcher(urlLower).find()) {
                    // The ID comes from getItemIDFromUrl, which scans the rules again from the
                    // start. It must be non-empty and digits only: "123" gives true, while "12a"
                    // gives false.
                    String itemId = getItemIDFromUrl(urlLower);
                    if (!android.text.TextUtils.isEmpty(itemId) && android.text.TextUtils.isDigitsOnly(itemId)) {
                        goodsItemCache.put(urlLower, true);
                        return true;
                    } else {
                        goodsItemCache.put(urlLower, false);
                        return false;
                    }
                }
            }
        }

        // No rule matched, so the negative verdict is cached as well.
        goodsItemCache.put(urlLower, false);
        return false;
    }

    /**
     * 获取itemid
     */
    public String getItemIDFromUrl(String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("getItemIDFromUrl.(Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{this, url});
        }
        // Unlike isTaobaoItemUrl, this never loads the rules.
        if (android.text.TextUtils.isEmpty(url) || mRules.size() == 0) {
            return null;
        }
        final String urlLower = url.toLowerCase(Locale.ROOT);
        if (goodsItemIdCache.get(urlLower) != null) {
            return goodsItemIdCache.get(urlLower);
        }
        for (int i = 0, size = mRules.size(); i < size; i++) {
            final Rule rule = mRules.get(i);
            // Index of the first occurrence of the prefix; the start marker is searched only after
            // the prefix ends.
            int prefix = urlLower.indexOf(rule.getPrefix());
            if (prefix != -1)
                if (Pattern.compile(rule.getRegular()).matcher(urlLower).find()) {
                    // Example: with prefix "item.htm", start "id=" and end "&", the URL
                    // "a/item.htm?id=123&a=1" is searched after "item.htm", "id=" is found, the
                    // remainder "123&a=1" is taken and then cut at "&" to give "123".
                    int startOne = urlLower
                        .indexOf(rule.getStart(), prefix + rule.getPrefix().length());
                    // If the start marker is missing, the loop goes on to the next rule.
                    if (startOne != -1) {
                        String itemidString = urlLower.substring(startOne + rule.getStart().length());

                        // With no end marker, the ID runs to the end of the URL; an empty end
                        // string is found at index 0 and gives an empty ID.
                        int endOne = itemidString.indexOf(rule.getEnd());
                        if (endOne != -1) {
                            itemidString = itemidString.substring(0, endOne);
                        }
                        goodsItemIdCache.put(urlLower, itemidString);
                        return itemidString;
                    }
                }
        }
        // The cache records "" for a miss, while the method itself returns null.
        goodsItemIdCache.put(urlLower, "");
        return null;
    }

    /**
     * Builds the request URL from the first rule that matches and has a start marker, extracting
     * the ID exactly as getItemIDFromUrl does but without its cache. Returns null for an empty
     * URL, an empty rule list or no usable rule.
     */
    public synchronized String matchItemUrl(UserContext userContext, String url) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("matchItemUrl.(Lcom/taobao/message/kit/param/UserContext;Ljava/lang/String;)Ljava/lang/String;",
                    new Object[]{this, userContext, url});
        }
        if (android.text.TextUtils.isEmpty(url) || mRules.size() == 0) {
            return null;
        }
        final String urlLower = url.toLowerCase(Locale.ROOT);
        StringBuilder mBuilder = new StringBuilder();
        for (int i = 0, size = mRules.size(); i < size; i++) {
            final Rule rule = mRules.get(i);
            int prefix = urlLower.indexOf(rule.getPrefix());
            if (prefix != -1) {
                if (Pattern.compile(rule.getRegular()).matcher(urlLower).find()) {
                    int startOne = urlLower
                        .indexOf(rule.getStart(), prefix + rule.getPrefix().length());
                    if (startOne != -1) {
                        String itemidString = urlLower.substring(startOne + rule.getStart().length());

                        int endOne = itemidString.indexOf(rule.getEnd());
                        if (endOne != -1) {
                            itemidString = itemidString.substring(0, endOne);
                        }
                        // If getting or encoding the nick throws, the exception is swallowed and
                        // the URL is built with an empty nick.
                        String encodeUnick = "";
                        try {
                            encodeUnick = URLEncoder.encode(AccountUtils
                                .getShortNick(userContext.getLongNick()), "GBK");
                        } catch (Exception e) {
                            //ignore
                        }
                        // Example: a nick that encodes to "abc", idArgument "itemid" and ID "123"
                        // give httpRequestUrl + "abc&itemid=123". The ID comes from the lowercased
                        // URL.
                        return mBuilder.append(httpRequestUrl).append(encodeUnick)
                            .append("&")
                            .append(rule.getIdArgument()).append("=").append(itemidString)
                            .toString();
                    }
                }
            }
        }

        return null;
    }


    /**
     * One rule from the resource: prefix is a substring the URL must contain, regular is a pattern
     * it must match, start and end surround the ID, and idArgument names the query parameter used
     * by matchItemUrl. As a non-static inner class, each Rule keeps a reference to the
     * TaobaoItemUrlMatch that created it.
     */
    public class Rule {
        /**
         * Forwarding hook for Rule's accessors, separate from the outer class's field of the same
         * name.
         */
        public static transient volatile IpChange $ipChange;
        private String queryType;
        private String prefix;
        private String start;
        private String end;
        private String idArgument;
        private String regular;

        public String getQueryType() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getQueryType.()Ljava/lang/String;", new Object[]{this});
            }
            return queryType;
        }

        public void setQueryType(String queryType) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setQueryType.(Ljava/lang/String;)V", new Object[]{this, queryType});
                return;
            }
            this.queryType = queryType;
        }

        public String getPrefix() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getPrefix.()Ljava/lang/String;", new Object[]{this});
            }
            return prefix;
        }

        public void setPrefix(String prefix) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setPrefix.(Ljava/lang/String;)V", new Object[]{this, prefix});
                return;
            }
            this.prefix = prefix;
        }

        public String getStart() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getStart.()Ljava/lang/String;", new Object[]{this});
            }
            return start;
        }

        public void setStart(String start) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setStart.(Ljava/lang/String;)V", new Object[]{this, start});
                return;
            }
            this.start = start;
        }

        public String getEnd() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getEnd.()Ljava/lang/String;", new Object[]{this});
            }
            return end;
        }

        public void setEnd(String end) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setEnd.(Ljava/lang/String;)V", new Object[]{this, end});
                return;
            }
            this.end = end;
        }

        public String getIdArgument() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getIdArgument.()Ljava/lang/String;", new Object[]{this});
            }
            return idArgument;
        }

        public void setIdArgument(String idArgument) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setIdArgument.(Ljava/lang/String;)V", new Object[]{this, idArgument});
                return;
            }
            this.idArgument = idArgument;
        }

        public String getRegular() {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                return (String) change.ipc$dispatch("getRegular.()Ljava/lang/String;", new Object[]{this});
            }
            return regular;
        }

        public void setRegular(String regular) {
            IpChange change = $ipChange;
            if (change != null && change instanceof IpChange) {
                change.ipc$dispatch("setRegular.(Ljava/lang/String;)V", new Object[]{this, regular});
                return;
            }
            this.regular = regular;
        }
    }
}
