/* Stand-in for the seckill SDK's question (outside SDK): the question image a buyer answers before the seckill. */
package com.taobao.sdk.seckill.bean;

import java.io.Serializable;

public class SeckillQstBean implements Serializable {
    public String qstImg;
}
