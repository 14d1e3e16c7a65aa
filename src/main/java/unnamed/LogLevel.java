/*
 * Severities that Logger maps to Log.d, i, w, v and e.
 */
package unnamed;

enum LogLevel {

	DEBUG, INFO, WARN, VERBOSE, ERROR
}
