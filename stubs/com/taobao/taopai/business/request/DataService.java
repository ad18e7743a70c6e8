/* Stand-in for the short-video SDK's DataService (outside SDK): the video publish service is not part
 * of this build, so submitting a video answers with an error through the returned Single; nothing is
 * uploaded. */
package com.taobao.taopai.business.request;

import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.Single;

public class DataService {

    /** What a finished video upload gives: the video's content id and its poster image URL. */
    public static class VideoResult {
        public String contentId;
        public String posterImageUrl;
    }

    /**
     * Uploads a video with its poster image; progress goes to the observer. Here the service is not
     * available, so the Single fails at once.
     */
    public Single<VideoResult> submitVideo(String title, String videoPath, String posterPath, String videoBizType,
                                           String posterBizType, String bizCode, Observer<Integer> progressObserver,
                                           Map<String, Object> extra, Map<String, Object> reserved) {
        return Single.error(new UnsupportedOperationException("video publish service is not available"));
    }
}
