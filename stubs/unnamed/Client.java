// Client: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record Client(AppInfo app, Clock clock, ClientConfig config, UrlPinger pinger) {}
