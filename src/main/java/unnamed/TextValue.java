package unnamed;

/**
 * A text field of an analytics record, written by the record's DataEncoder.
 */
public class TextValue {
    private final String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
