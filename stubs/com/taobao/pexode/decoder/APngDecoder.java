/* Stand-in for the animated-PNG decoder (outside SDK): registered only; frames are not animated here. */
package com.taobao.pexode.decoder;

public class APngDecoder {
}
