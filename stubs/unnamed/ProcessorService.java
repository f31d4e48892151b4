// WhisperLink's extra-processor service (missing piece), handed in by a caller that registers one with ServiceManager.
package unnamed;

public interface ProcessorService {
    Endpoint getProcessor();
}
