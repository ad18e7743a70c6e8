/* Stand-in for the on-device compute runtime's core library description (outside SDK): the name and version of
   the library and where it is fetched from (URL and MD5). */
package com.taobao.mrt.task.desc;

public class MRTPythonLibDescription {
    public String name;
    public String version;
    public String url;
    public String md5;
}
