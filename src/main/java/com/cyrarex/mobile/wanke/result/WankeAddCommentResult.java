/*
 * Request result that adds the id of a newly added comment.
 */
package com.cyrarex.mobile.wanke.result;

import com.cyrarex.mobile.mtop.EtaoMtopResult;

public class WankeAddCommentResult extends EtaoMtopResult {

    public long commentId;
}
