// MediaRequest: ads SDK stand-in; keeps what it is built from.
package unnamed;

public record MediaRequest(String loadUrl, MediaRequestConfig config, Object settings, Object extras, Object options, Object metadata) implements Request {}
