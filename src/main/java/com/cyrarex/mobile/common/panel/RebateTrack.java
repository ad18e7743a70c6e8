/*
 * Assembles a URL-encoded tracking string from the page, control name, args and attachment of a
 * JumpRefer, plus a version and bucket value. The constructor fills those two fields before
 * buildNP reads them.
 */
package com.cyrarex.mobile.common.panel;

import com.taobao.tao.TaoApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 购淘返利浮层专用埋点类
 */
public class RebateTrack {

	public String bts; // 测试开关id集合

	public String version; // 埋点版本号，目前为1

	public JumpRefer jumpRefer;

	public RebateTrack(JumpRefer jumpRefer) {
		this.jumpRefer = jumpRefer;
		buildVersionAndBts();
	}

	/**
	 * 构造URL编码后的埋点参数串
	 */
	public String buildNP() {
		StringBuilder sb = new StringBuilder();
		sb.append("page:").append("Page_").append(jumpRefer.page).append(";");
		sb.append("arg1:").append("Page_").append(jumpRefer.page)
				.append("_Button-").append(jumpRefer.ctrlName).append(";");
		sb.append("args:").append(jumpRefer.args).append(";");
		// The attachment is added with no key prefix, unlike the other segments.
		sb.append(jumpRefer.attachment).append(";");

		sb.append("v:").append(version).append(";");
		sb.append("bts:").append(bts).append(";");
		String result = "";
		try {
			// The whole string is encoded, so the colon and semicolon separators are escaped too.
			result = URLEncoder.encode(sb.toString(), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			// If encoding fails, the unencoded string is returned instead.
			result = sb.toString();
		}
		return result;
	}

	public void buildVersionAndBts() {
		version = "1";
		bts = String.valueOf(TaoApplication.bucket);
	}

}
