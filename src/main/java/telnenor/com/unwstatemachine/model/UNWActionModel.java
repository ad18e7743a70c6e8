package telnenor.com.unwstatemachine.model;

import java.util.Map;

/**
 * One action of a state or event, as the state description names it.
 */
public class UNWActionModel {
    private String name;
    private Map<String, Object> params;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
