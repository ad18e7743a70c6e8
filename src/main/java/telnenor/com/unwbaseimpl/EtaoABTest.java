package telnenor.com.unwbaseimpl;

import java.util.HashMap;
import java.util.Map;

import telnenor.com.unwbase.interfaces.IABTest;

/**
 * Client A/B experiments. No experiment is delivered to this build, so the client is in none:
 * parseClient gives an empty map and spms and control arguments stay as they are.
 */
public class EtaoABTest implements IABTest {

    public EtaoABTest() {
    }

    @Override
    public Map<String, String> parseClient(String component, String module) {
        return new HashMap<>();
    }

    @Override
    public String changeSpm(String spm) {
        return spm;
    }

    @Override
    public String changeArgs(String control, String args) {
        return args;
    }
}
