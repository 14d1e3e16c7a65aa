/*
 * Decides whether UploadThread sends a loaded payload or ends the attempt.
 */
package unnamed;

public interface UploadFilter {

    boolean shouldUpload(ReportPayload payload);
}
