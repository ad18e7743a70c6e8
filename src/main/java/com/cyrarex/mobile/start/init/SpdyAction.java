/*
 * Runs SpdyDownloader's config setup and always reports success.
 */
package com.cyrarex.mobile.start.init;

import com.cyrarex.mobile.common.image.SpdyDownloader;

public class SpdyAction implements BaseInitAction {
	@Override
	public boolean init() {
		SpdyDownloader.initConfig();
		return true;
	}
}
