// dy5: stand-in scheduler of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public record dy5(s35 session, px5 status, t75 clock, ScheduledExecutorService executor, lq4 scope, mn5 logger) {
}
