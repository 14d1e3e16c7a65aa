/*
 * Gson type token whose captured generic type lets JSON attribute text be parsed into a HashMap of
 * string keys and values.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class AttributesTypeToken extends TypeToken<HashMap<String, String>> {
    final LogEventCommand command;

    AttributesTypeToken(LogEventCommand command) {
        this.command = command;
    }
}
