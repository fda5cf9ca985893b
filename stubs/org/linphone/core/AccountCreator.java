// Stand-in for the linphone SDK (not served here): a SIP engine and its server would outgrow all their
// callers, so a plain stand-in with only the members the code calls.
package org.linphone.core;

public class AccountCreator {
    private String username;
    private String domain;
    private TransportType transport = TransportType.Udp;

    AccountCreator() {
    }

    public void setLanguage(String language) {
    }

    public void reset() {
        username = null;
        domain = null;
        transport = TransportType.Udp;
    }

    /** A user name, or a whole sip: identity. */
    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setHa1(String ha1) {
    }

    public void setTransport(TransportType transport) {
        this.transport = transport;
    }

    /** The identity, and the server at the domain on the transport's port; no domain, no server. */
    public ProxyConfig createProxyConfig() {
        String identity = username == null || username.startsWith("sip:") ? username : "sip:" + username + "@" + domain;
        String server = domain == null || domain.isEmpty() ? null
                : "sip:" + domain + ":" + (transport == TransportType.Tls ? 5061 : 5060) + ";transport=" + transport.name().toLowerCase();
        return new ProxyConfig(identity, server);
    }
}
