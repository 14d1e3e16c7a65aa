/*
 * Field holder for one launch row read from t_launch by SessionLoadTask; toString leaves out
 * rowId.
 */
package unnamed;

public final class LaunchRecord {

    public long rowId;
    public long startTime;
    public String sessionId;
    public double duration;

    @Override
    public final String toString() {
        return "{" +
                "start_time=" + startTime +
                ", session_id='" + sessionId + '\'' +
                ", duration=" + duration +
                '}';
    }
}
