// JsFunction: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record JsFunction(String name, JsonCodec argumentCodec, JsonCodec resultCodec) {}
