// Stand-in for the linphone SDK (not served here): a SIP engine and its server would outgrow all their
// callers, so a plain stand-in with only the members the code calls.
// A SIP address, sip:[user@]domain[:port][;params].
package org.linphone.core;

public class Address {
    private final String text;
    private final String username;
    private final String domain;
    private final int port;

    Address(String text) {
        this.text = text;
        String rest = text.replaceFirst("^sips?:", "").replaceFirst(";.*$", "");
        int at = rest.indexOf('@');
        username = at < 0 ? null : rest.substring(0, at);
        String host = rest.substring(at + 1);
        int colon = host.lastIndexOf(':');
        domain = colon < 0 ? host : host.substring(0, colon);
        port = colon < 0 ? 0 : Integer.parseInt(host.substring(colon + 1));
    }

    /** null when the text is no SIP address. */
    static Address parse(String text) {
        try {
            return text != null && text.matches("^sips?:[^@\\s]*@?[^@\\s]+") ? new Address(text) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String getUsername() {
        return username;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String asString() {
        return text;
    }
}
