// Stand-in for the frame type a FrameSender sends (its library is not known).
package unnamed;

public interface OutgoingFrame {
}
