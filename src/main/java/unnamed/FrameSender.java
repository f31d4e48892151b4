/*
 * Single-method contract that accepts one OutgoingFrame per call.
 */
package unnamed;

public interface FrameSender {
    void sendFrame(OutgoingFrame frame);
}
