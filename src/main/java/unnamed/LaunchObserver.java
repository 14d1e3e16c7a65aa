/*
 * Callback for the start and stop of a launch record.
 */
package unnamed;

public interface LaunchObserver {
	void onLaunchStart(LaunchRecord launchRecord);

	void onLaunchStop(LaunchRecord launchRecord);
}
