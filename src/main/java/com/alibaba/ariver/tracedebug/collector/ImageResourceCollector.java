/*
 * Lists a page's images by running a raw-resource script through the caller's InjectJsAction and
 * binding the JSON array it returns to ImageResource objects. For each image it then runs a second
 * template script with that image's src spliced in. From the JSON that script returns it reads
 * naturalWidth, naturalHeight and isOffScreen, while client size comes from the rectangle already
 * parsed.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.bean.ImageResource;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageResourceCollector {

    private final Context context;
    private static Pattern pattern = Pattern.compile("\\[@\\d+]");

    public ImageResourceCollector(Context context) {
        this.context = context;
    }

    /**
     * Collects the page's image resources and fills in each one's client size,
     * natural size and off-screen state. Returns an empty list on failure.
     */
    public List<ImageResource> collectInfoFrom(InjectJsAction having) {
        String getResourceListJs = PageJsExecutor.collectFromRaw(context, R.raw.j);
        List<ImageResource> imageResources = new ArrayList<>();
        try {
            String imageInfoJson = having.onInject(getResourceListJs);
            imageResources.addAll(JSONArray.parseArray(imageInfoJson, ImageResource.class));

            for (ImageResource imageResource : imageResources) {
                StringBuilder builder = new StringBuilder();

                // Replace the first [@n] placeholder in the script with the image src
                String getImageDetailJs = PageJsExecutor.collectFromRaw(context, R.raw.m);
                Matcher matcher = pattern.matcher(getImageDetailJs);
                // lastEnd stays 0 when no placeholder is found, so the script is sent unchanged.
                // For f([@0]) the match starts at 2 and ends at 6, which builds f( plus src plus
                // ).
                int lastEnd = 0;
                if(matcher.find()) {
                    int start = matcher.start();
                    lastEnd = matcher.end();
                    builder.append(getImageDetailJs, 0, start);
                    builder.append(imageResource.getSrc());
                }
                builder.append(getImageDetailJs.substring(lastEnd));
                JSONObject imageDetail = JSONObject.parseObject(having.onInject(builder.toString()));
                // An image with no clientRect throws here.
                imageResource.setClientWidth(imageResource.getClientRect().getRight() - imageResource.getClientRect().getLeft());
                imageResource.setClientHeight(imageResource.getClientRect().getBottom() - imageResource.getClientRect().getTop());
                imageResource.setNaturalWidth(imageDetail.getIntValue("naturalWidth"));
                imageResource.setNaturalHeight(imageDetail.getIntValue("naturalHeight"));
                imageResource.setOffScreen(imageDetail.getBooleanValue("isOffScreen"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // One failing image discards every result, so the caller gets either a complete list
            // or an empty one.
            imageResources.clear();
        }
        return imageResources;
    }

}
