// Stand-in for the linphone SDK (not served here): a SIP engine and its server would outgrow all their
// callers, so a plain stand-in with only the members the code calls.
package org.linphone.core;

public class Call {
    public enum State {
        Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, Error, End, Released
    }

    private final Address remote;
    private final CallParams params;

    Call(Address remote, CallParams params) {
        this.remote = remote;
        this.params = params;
    }

    public Address getRemoteAddress() {
        return remote;
    }

    public String getCustomHeader(String name) {
        return params.headers.get(name);
    }
}
