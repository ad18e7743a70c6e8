package com.taobao.message.chat.compat;

/*
Title：group biz type
 */
public enum GroupBizType {
    common("0"), //普通群
    /**
     * pub and shop share code "1", so code() cannot tell them apart.
     */
    pub("1"), //订阅类公共群
    shop("1"), //店铺群
    fans("2"), //粉丝群
    same("3"), //同事群
    qdList("4"), //欠单群
    waimai("6"), //外卖群
    fighting("10"), //战队群
    pig("11"), //黄金猪群
    lbs("12"), //LBS群
    taoke("13"), //淘客群
    saohuo("14"),//微淘扫货群
    ;
    private String code;
    GroupBizType(String code){
        this.code = code;
    }

    public String code() {
        return this.code;
    }

    /**
     * Prints the code, not the constant name, while valueOf still expects the name, such as
     * "shop".
     */
    public String toString(){
        return code.toString();
    }

    /**
     * 传入null或普通群、订阅类公共群的code视为合法
     * @param value
     * @return false-非法、true-合法
     */
    public static boolean isValidGroupBizType(String value){
        if(null == value || common.code().equals(value) || pub.code().equals(value)){
            return true;
        }
        return false;
    }
}
