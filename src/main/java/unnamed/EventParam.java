/*
 * Plain name-value holder; both public fields start as null.
 */
package unnamed;

/**
 * One parameter of a logged event: its name and value as stored in t_param.
 */
public final class EventParam {

    public String name;
    public String value;
}
