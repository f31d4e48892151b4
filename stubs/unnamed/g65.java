// g65: stand-in of an unnamed library (obfuscated name); keeps what it is built from.
package unnamed;

public record g65(h55 base, e55 shared, am7 device, am7 session, em7 extra, p75 composite, am7 dispatcher, r95 settings, am7 config) {
}
