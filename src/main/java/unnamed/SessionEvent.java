package unnamed;

/** Posted when the login session changes; the launcher routes by the login state again. */
public class SessionEvent {
}
