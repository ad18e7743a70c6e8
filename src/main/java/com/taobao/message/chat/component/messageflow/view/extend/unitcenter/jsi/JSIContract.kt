/*
 * Groups the data types for a JS component. JSProps wraps a JSVO with its own URL, an extension
 * map, a data string and a cache time. JSVO carries a URL and a data string, and Interface.render
 * receives a JSVO. Every field can be replaced through setters, and the data fields start as empty
 * strings.
 */
package com.taobao.message.chat.component.messageflow.view.extend.unitcenter.jsi

import java.util.LinkedHashMap

class JSIContract {
    /**
     * This url is stored apart from the JSVO's own url, so setting one leaves the other unchanged.
     */
    class JSProps(private var jsVO: JSVO, private var url: String) { //js组件入参
        /**
         * Starts as an empty insertion-ordered map; setExt replaces the reference with the given
         * map.
         */
        private var ext: Map<String, String> = LinkedHashMap() //扩展参数
        private var data = ""
        /**
         * Defaults to 0 until setCacheTime is called.
         */
        private var cacheTime = 0//缓存时间
        fun getJsVO(): JSVO {
            return jsVO
        }

        fun getUrl(): String {
            return url
        }

        fun setJsVO(jsVO: JSVO) {
            this.jsVO = jsVO
        }

        fun setUrl(url: String) {
            this.url = url
        }

        fun getCacheTime(): Int {
            return cacheTime
        }

        fun setCacheTime(cacheTime: Int) {
            this.cacheTime = cacheTime
        }

        fun getData(): String {
            return data
        }

        fun setData(data: String) {
            this.data = data
        }

        fun getExt(): Map<String, String> {
            return ext
        }

        fun setExt(ext: Map<String, String>) {
            this.ext = ext
        }

    }

    class JSVO(private var url: String) {
        private var data = ""
        fun getUrl(): String {
            return url
        }

        fun setUrl(url: String) {
            this.url = url
        }

        fun getData(): String {
            return data
        }

        fun setData(data: String) {
            this.data = data
        }
    }

    interface Interface {
        fun render(jsVO: JSVO)
    }

}
