/*
 * Declares a type constructed from a HashMap of String keys to String values; its constructor body
 * is empty.
 */
package app.config.xmlsettings;

import java.util.HashMap;

public class StringMap {
    public StringMap(final HashMap<String,String> hashMap) {
    }
}
