package unnamed;

/**
 * Data part of a push server reply; the replies the push client reads carry their content in the
 * message text.
 */
public class PushData {
}
