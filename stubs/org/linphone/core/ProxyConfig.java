// Stand-in for the linphone SDK (not served here): a SIP engine and its server would outgrow all their
// callers, so a plain stand-in with only the members the code calls.
// An account: its identity, its server, and whether it registers.
package org.linphone.core;

public class ProxyConfig {
    final String identity;
    final String serverAddr;
    Core core;
    boolean editing;
    boolean register;
    int expires = 3600;
    RegistrationState state = RegistrationState.None;

    ProxyConfig(String identity, String serverAddr) {
        this.identity = identity;
        this.serverAddr = serverAddr;
    }

    public void edit() {
        editing = true;
    }

    /** Applies the changes: a config in a core that registers now registers. */
    public void done() {
        editing = false;
        if (core != null) {
            core.register(this);
        }
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void enableRegister(boolean register) {
        this.register = register;
    }

    public RegistrationState getState() {
        return state;
    }

    public String getServerAddr() {
        return serverAddr;
    }
}
