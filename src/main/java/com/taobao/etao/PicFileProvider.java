/*
 * Subclasses FileProvider unchanged, adding a distinct provider class name with FileProvider's
 * behaviour.
 */
package com.taobao.etao;

import androidx.core.content.FileProvider;

public class PicFileProvider extends FileProvider {
}
