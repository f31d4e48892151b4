// Component: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record Component(Session session, Storage storage, NetworkClient network, ComponentConfig config) {}
