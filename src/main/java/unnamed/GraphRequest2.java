/*
 * Mutable holder pairing a name with a parameter map; the no-argument constructor leaves both
 * null.
 */
package unnamed;

import java.util.HashMap;

public class GraphRequest2 {
    public String name;
    public HashMap<String, Object> params;

    public GraphRequest2() {
        this((String) null, (HashMap) null);
    }

    public GraphRequest2(String name, HashMap<String, Object> params) {
        this.name = name;
        this.params = params;
    }
}
