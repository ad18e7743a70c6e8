package com.taobao.message.chat.component.mergeforward;

import java.util.List;

/**
 * Content of a merged-forward message in the flow: its title and the preview lines of the
 * forwarded messages.
 */
public class MergeForward {

    public String title;
    public List<String> contentList;
}
