/* Stand-in for the recommendation SDK's answer (outside SDK): the model, its result, the groups (the first is
 * shown), tags per item and the sale event entry. */
package com.taobao.tao.recommend.model;

import java.util.List;
import java.util.Map;

public class RecommendDataModel {
    private Model model;

    public Model getModel() {
        return model;
    }

    public static class Model {
        private Result result;

        public Result getResult() {
            return result;
        }
    }

    public static class Result {
        private List<RecommendResultModel> recommedResult;
        private Map<String, Map<String, String>> tagMap;
        private RecommendMainMeetingModel mainMeeting;

        public List<RecommendResultModel> getRecommedResult() {
            return recommedResult;
        }

        public Map<String, Map<String, String>> getTagMap() {
            return tagMap;
        }

        public RecommendMainMeetingModel getMainMeeting() {
            return mainMeeting;
        }
    }
}
