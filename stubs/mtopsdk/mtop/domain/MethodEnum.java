/* Stand-in for the mtop SDK's MethodEnum (outside SDK): request method names. */
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET("GET"),
    POST("POST");

    private final String method;

    MethodEnum(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
