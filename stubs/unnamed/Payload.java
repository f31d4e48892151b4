// Stand-in for the payload type a PayloadProvider gives (its library is not known).
package unnamed;

public interface Payload {
}
