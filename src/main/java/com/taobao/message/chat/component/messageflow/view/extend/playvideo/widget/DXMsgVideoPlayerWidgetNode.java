/*
 * Adds a video player node to the DinamicX widget tree. The engine sets the three string
 * attributes through onSetStringAttribute and copies them to clones in onClone. It creates a
 * MsgVideoLayout in onCreateView, and onRenderView hands that layout this node with its runtime
 * context. PlayableAttrs later reads the values back through the getters.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo.widget;

import android.content.Context;
import android.view.View;

import com.taobao.android.dinamicx.template.utils.DXHashUtil;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * The card template's video player node: it takes the video's source, id and url from the template's attributes
 * ("videoSource", "videoID", "videoURL") and is drawn by a MsgVideoLayout, which plays it in the message list.
 */
public class DXMsgVideoPlayerWidgetNode extends DXWidgetNode {

    /**
     * Attributes arrive keyed by the DXHashUtil hash of their name, so onSetStringAttribute
     * compares the incoming key against these hashes.
     */
    private static final long ATTR_VIDEO_SOURCE = DXHashUtil.hash("videoSource");
    private static final long ATTR_VIDEO_ID = DXHashUtil.hash("videoID");
    private static final long ATTR_VIDEO_URL = DXHashUtil.hash("videoURL");

    private String videoSource;
    private String videoID;
    private String videoURL;

    public String getVideoSource() {
        return videoSource;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoURL() {
        return videoURL;
    }

    @Override
    public DXWidgetNode build(Object context) {
        return new DXMsgVideoPlayerWidgetNode();
    }

    /**
     * Any key other than the three video keys goes to the base node, so the base node's own
     * attributes still apply.
     */
    @Override
    public void onSetStringAttribute(long key, String value) {
        if (key == ATTR_VIDEO_SOURCE) {
            videoSource = value;
        } else if (key == ATTR_VIDEO_ID) {
            videoID = value;
        } else if (key == ATTR_VIDEO_URL) {
            videoURL = value;
        } else {
            super.onSetStringAttribute(key, value);
        }
    }

    /**
     * The base onClone cannot copy this subclass's private fields, so without these lines a clone
     * would lose its video source, id and url.
     */
    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        super.onClone(widgetNode, deepClone);
        if (widgetNode instanceof DXMsgVideoPlayerWidgetNode) {
            DXMsgVideoPlayerWidgetNode node = (DXMsgVideoPlayerWidgetNode) widgetNode;
            videoSource = node.videoSource;
            videoID = node.videoID;
            videoURL = node.videoURL;
        }
    }

    @Override
    public View onCreateView(Context context) {
        return new MsgVideoLayout(context);
    }

    @Override
    public void onRenderView(Context context, View view) {
        // A view of any other type is left as it is.
        if (view instanceof MsgVideoLayout) {
            ((MsgVideoLayout) view).onRenderView(context, getDXRuntimeContext(), this);
        }
    }

    /**
     * Builder form of build above: it returns a fresh node with no video fields set.
     */
    public static class Builder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object context) {
            return new DXMsgVideoPlayerWidgetNode();
        }
    }
}
