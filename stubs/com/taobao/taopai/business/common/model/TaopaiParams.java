/* Stand-in for the video/photo editing SDK's parameters (outside SDK): callers only test that the class is present. */
package com.taobao.taopai.business.common.model;

import java.io.Serializable;

public class TaopaiParams implements Serializable {
}
