/* Stand-in for the fastjson library's JSONSerializer (outside SDK): writes an object as JSON text
 * into a SerializeWriter with the features enabled on that writer (bean properties always come in
 * name order). */
package com.alibaba.fastjson.serializer;

import com.alibaba.fastjson.JSON;

public class JSONSerializer {

    private final SerializeWriter out;

    public JSONSerializer(SerializeWriter out) {
        this.out = out;
    }

    public final void write(Object object) {
        out.write(JSON.toJSONString(object, out.features()));
    }
}
