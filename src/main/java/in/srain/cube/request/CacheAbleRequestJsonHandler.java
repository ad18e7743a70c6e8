/*
 * A JsonData request handler whose processOriginData hands the data back unchanged.
 */
package in.srain.cube.request;

public abstract class CacheAbleRequestJsonHandler extends CacheAbleRequestDefaultHandler<JsonData> {
    @Override
    public JsonData processOriginData(JsonData data) {
        return data;
    }
}
