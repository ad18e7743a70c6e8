/* Stand-in for the on-device compute runtime's task description (outside SDK): the name and version of a model
   task and where its resource is fetched from (URL and MD5). */
package com.taobao.mrt.task.desc;

public class MRTTaskDescription {
    public String name;
    public String version;
    public String url;
    public String md5;
}
