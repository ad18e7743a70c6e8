/*
 * Matches web URLs to experiments whose first result module describes them, and rewrites a matched
 * URL to the chosen group's bucket URL. getExperiments scans the reader's web cache for the first
 * experiment whose module matches the request by scheme, host, path and required query values. The
 * base class then picks a group, and getBucketByGroup merges the original query into the bucket
 * URL and sets an abtest parameter. With saving on, the rewritten URL and its id join a list of up
 * to three recent pairs, which getEffectiveAbtestId(pageName) searches newest first. The cm
 * argument is ignored throughout.
 */
package com.tmall.wireless.ant.internal.bucket;

import android.content.Context;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Pair;

import com.tmall.wireless.ant.model.Experiment;
import com.tmall.wireless.ant.model.ExperimentGroup;
import com.tmall.wireless.ant.utils.AntTrackCommitUtils;
import com.tmall.wireless.ant.utils.AntTrackUriUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class WebBucketFetcher extends AbsBucketFetcher {
    /**
     * Oldest pair first; each pair holds a rewritten URL and its abtest id.
     */
    private List<Pair<String, String>> webEffectiveList = new CopyOnWriteArrayList();

    public WebBucketFetcher(Context context, BucketFetcherReader reader) {
        super(context, reader);
    }

    public List<Experiment> getExperiments(String cm, String url) {
        Map<String, List<Experiment>> webCache = this.bucketFetcherReader.getWebCache();
        if (webCache != null && !webCache.isEmpty()) {
            if (url.trim().startsWith("tmall://")) {
                return null;
            } else {
                Uri uri = Uri.parse(url.trim());
                List result = new ArrayList();
                boolean isBreak = false;
                Iterator keyIterator = webCache.keySet().iterator();

                while (keyIterator.hasNext()) {
                    String antId = (String) keyIterator.next();
                    List experiments = (List) webCache.get(antId);
                    if (experiments != null && !experiments.isEmpty()) {
                        Iterator experimentIterator = experiments.iterator();

                        while (experimentIterator.hasNext()) {
                            Experiment experiment = (Experiment) experimentIterator.next();
                            List groups = experiment.groups;
                            if (groups != null && !groups.isEmpty()) {
                                ExperimentGroup group = (ExperimentGroup) groups.get(0);
                                // The first result of the first group stands as the URL pattern
                                // for the whole experiment.
                                String module = group.results.valueAt(0).module.trim();
                                int pos = module.indexOf(":");
                                // prefix "//" unless the scheme is already followed by "//"
                                if (module.charAt(pos + 1) != 47 || module.charAt(pos + 2) != 47) {
                                    // e.g. a module host/p has no colon, so pos is -1 and chars 0
                                    // and 1 are checked. It becomes //host/p, which parses as
                                    // authority host with no scheme, and compareScheme then
                                    // matches it only against scheme-less URLs.
                                    module = "//" + module;
                                }

                                Uri moduleUri = Uri.parse(module.trim());
                                // The module's query parameters act as requirements on the
                                // requested URL.
                                if (this.compareUri(uri, moduleUri)) {
                                    result.add(experiment);
                                    isBreak = true;
                                    break;
                                }
                            }
                        }

                        if (isBreak) {
                            break;
                        }
                    }
                }

                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * The original URL comes back unchanged when there is no group, no first result, or an empty
     * bucket URL.
     */
    protected String getBucketByGroup(ExperimentGroup group, String cm, String originUrl, boolean saveEffectiveGroup) {
        if (group == null) {
            return originUrl;
        } else if (group.results != null && group.results.valueAt(0) != null) {
            String bucketUrl = group.results.valueAt(0).bucket.trim();
            if (TextUtils.isEmpty(bucketUrl)) {
                return originUrl;
            } else {
                Uri originUri = Uri.parse(originUrl.trim());
                Uri bucketUri = Uri.parse(bucketUrl);
                Set<String> originParamaters = originUri.getQueryParameterNames();
                Set<String> bucketParamaters = bucketUri.getQueryParameterNames();
                ArrayMap<String, String> params = new ArrayMap<>();
                Iterator paramIterator = originParamaters.iterator();

                while (paramIterator.hasNext()) {
                    String param = (String) paramIterator.next();
                    // Parameters the bucket URL already sets keep the bucket's values, e.g. origin
                    // ?a=1&b=2 with bucket ?b=9 adds only a=1.
                    if (!bucketParamaters.contains(param)) {
                        params.put(param, originUri.getQueryParameter(param));
                    }
                }

                String newBucketUrl = AntTrackUriUtils.batchAddQueryParametersToUrl(bucketUrl, params);
                String abtestId = "aliabtest" + group.releaseId + "_" + group.groupId;
                // The abtest parameter is set to aliabtest<releaseId>_<groupId>, replacing any
                // value already there.
                String newBucketUrl1 = AntTrackUriUtils.replaceQueryParameter(newBucketUrl, "abtest", abtestId);
                // If the helpers yield an empty string, the original URL is used and no rewrite
                // point is committed.
                String rewriteUrl = TextUtils.isEmpty(newBucketUrl1) ? originUrl : newBucketUrl1;
                if (!TextUtils.isEmpty(newBucketUrl1)) {
                    AntTrackCommitUtils.commitRewritePoint(group, originUrl, rewriteUrl);
                }

                // The saved pair uses rewriteUrl, so it may be the original URL when rewriting
                // gave nothing.
                if (saveEffectiveGroup) {
                    this.updateWebEffectiveList(rewriteUrl, abtestId);
                }

                return rewriteUrl;
            }
        } else {
            return originUrl;
        }
    }

    /**
     * True when the schemes match per compareScheme, authority and path are equal exactly, and
     * each query value that assertUri sets is equal in originUri. Names with empty values need
     * only be present, e.g. assert ?id=3&f= matches origin ?id=3&f=x&z=1 but not ?id=4&f=x or
     * ?id=3.
     */
    private boolean compareUri(Uri originUri, Uri assertUri) {
        if (originUri != null && assertUri != null) {
            if (this.compareScheme(originUri.getScheme(), assertUri.getScheme()) && TextUtils.equals(originUri.getAuthority(), assertUri.getAuthority()) && TextUtils.equals(originUri.getPath(), assertUri.getPath())) {
                if (TextUtils.isEmpty(assertUri.getQuery())) {
                    return true;
                } else {
                    Set originParamaters = originUri.getQueryParameterNames();
                    Set assertParams = assertUri.getQueryParameterNames();
                    if (!originParamaters.containsAll(assertParams)) {
                        return false;
                    } else {
                        Iterator paramIterator = assertParams.iterator();

                        String param;
                        String assertValue;
                        do {
                            if (!paramIterator.hasNext()) {
                                return true;
                            }

                            param = (String) paramIterator.next();
                            assertValue = assertUri.getQueryParameter(param);
                        } while (TextUtils.isEmpty(assertValue) || assertValue.equals(originUri.getQueryParameter(param)));

                        return false;
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private boolean compareScheme(String one, String another) {
        if (TextUtils.equals(one, another)) {
            return true;
        } else {
            // So any two non-empty schemes that both start with http match, which treats http and
            // https as the same.
            return !TextUtils.isEmpty(one) && !TextUtils.isEmpty(another) ? one.startsWith("http") && another.startsWith("http") : false;
        }
    }

    public String getEffectiveAbtestId(String cm, String page) {
        return null;
    }

    public String getEffectiveAbtestId(String pageName) {
        // Only names starting with http: or https:, case-sensitive, can have a web id.
        if (!this.isH5Url(pageName)) {
            return null;
        } else if (!this.webEffectiveList.isEmpty()) {
            Uri requestUri = Uri.parse(pageName);

            // Searched newest first, so the latest matching rewrite wins.
            for (int i = this.webEffectiveList.size() - 1; i >= 0; --i) {
                Pair pair = (Pair) this.webEffectiveList.get(i);
                Uri assertUri = Uri.parse((String) pair.first);
                // Here the stored URL is the first argument, so the requested page's query values
                // are the requirements the stored URL must meet.
                if (this.compareUri(assertUri, requestUri)) {
                    return (String) pair.second;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    private void updateWebEffectiveList(String pageName, String experimentId) {
        if (this.isH5Url(pageName)) {
            if (this.webEffectiveList.size() >= 3) {
                // Drops the oldest pair before adding, so the list stays at three.
                this.webEffectiveList.remove(0);
            }

            this.webEffectiveList.add(Pair.create(pageName, experimentId));
        }
    }

    private boolean isH5Url(String pageName) {
        return TextUtils.isEmpty(pageName) ? false : pageName.startsWith("http:") || pageName.startsWith("https:");
    }
}
