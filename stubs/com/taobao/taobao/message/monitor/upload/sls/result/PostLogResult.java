/* Stand-in for the log service SDK's post result (outside SDK). */
package com.taobao.taobao.message.monitor.upload.sls.result;

public class PostLogResult {
}
