package com.taobao.sns.app.image;

import com.taobao.sns.app.issue.IssueImgTag;

import in.srain.cube.request.JsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * One image of a post with the item tags placed on it ("url", and "tags": [{type, nid, itemUrl,
 * x, y, name}]).
 */
public class ISTagImageInfo {
    private String mUrl;
    public List<IssueImgTag> issueImgTags = new ArrayList<>();

    public ISTagImageInfo(JsonData json) {
        mUrl = json.optString("url");
        JsonData tags = json.optJson("tags");
        for (int i = 0; i < tags.length(); i++) {
            JsonData tagJson = tags.optJson(i);
            IssueImgTag tag = new IssueImgTag();
            tag.type = tagJson.optInt("type");
            tag.nid = tagJson.optString("nid");
            tag.itemUrl = tagJson.optString("itemUrl");
            tag.x = tagJson.optInt("x");
            tag.y = tagJson.optInt("y");
            tag.setName(tagJson.optString("name"));
            issueImgTags.add(tag);
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
