package in.srain.cube.request;

/**
 * Request handler for JsonData; passes the origin data through unchanged.
 */
public abstract class RequestJsonHandler extends RequestDefaultHandler<JsonData> {
    public RequestJsonHandler() {
    }

    /**
     * Returns the very instance it was given, with no parsing or copying.
     */
    @Override
    public JsonData processOriginData(JsonData jsonData) {
        return jsonData;
    }
}
