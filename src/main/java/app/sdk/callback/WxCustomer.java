package app.sdk.callback;

import java.util.HashMap;

/**
 * A social agent's answer (sign-in, user info, share): its result code and the fields it carries.
 */
public class WxCustomer {
    private final int result;
    private final HashMap<String, String> fields;

    public WxCustomer(int result, HashMap<String, String> fields) {
        this.result = result;
        this.fields = fields != null ? fields : new HashMap<String, String>();
    }

    public int getResult() {
        return result;
    }

    public void fillMap(HashMap<String, String> map) {
        map.putAll(fields);
    }
}
