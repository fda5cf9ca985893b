// Stand-in for the linphone SDK (not served here): a SIP engine and its server would outgrow all their
// callers, so a plain stand-in with only the members the code calls.
// The core: registration goes Progress then Ok to the listeners, on the main thread, when the
// account's identity has a user name and it has a server, Failed when not; an invited address gets
// a call that goes out.
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {
    private final List<CoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<ProxyConfig> proxyConfigs = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProxyConfig defaultProxyConfig;

    Core() {
    }

    public void start() {
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    public void addListener(CoreListener listener) {
        listeners.add(listener);
    }

    public void removeListener(CoreListener listener) {
        listeners.remove(listener);
    }

    public void addProxyConfig(ProxyConfig config) {
        proxyConfigs.add(config);
        config.core = this;
        if (!config.editing) {
            register(config);
        }
    }

    public void removeProxyConfig(ProxyConfig config) {
        proxyConfigs.remove(config);
        config.core = null;
        if (defaultProxyConfig == config) {
            defaultProxyConfig = null;
        }
        if (config.state != RegistrationState.None) {
            registration(config, RegistrationState.Cleared, "Unregistration done");
        }
    }

    public void setDefaultProxyConfig(ProxyConfig config) {
        defaultProxyConfig = config;
    }

    public ProxyConfig getDefaultProxyConfig() {
        return defaultProxyConfig;
    }

    public void enableVideoDisplay(boolean enable) {
    }

    public AccountCreator createAccountCreator(String xmlrpcUrl) {
        return new AccountCreator();
    }

    public Address createAddress(String address) {
        return Address.parse(address);
    }

    public CallParams createCallParams(Call call) {
        return new CallParams();
    }

    public Call inviteAddressWithParams(Address address, CallParams params) {
        Call call = new Call(address, params);
        for (Call.State s : new Call.State[]{Call.State.OutgoingInit, Call.State.OutgoingProgress}) {
            handler.post(() -> {
                for (CoreListener l : listeners) {
                    l.onCallStateChanged(this, call, s, "Calling " + address.asString());
                }
            });
        }
        return call;
    }

    void register(ProxyConfig config) {
        if (!config.register) {
            return;
        }
        registration(config, RegistrationState.Progress, "Registration in progress");
        Address identity = Address.parse(config.identity);
        boolean ok = identity != null && identity.getUsername() != null && !identity.getUsername().isEmpty()
                && config.serverAddr != null;
        registration(config, ok ? RegistrationState.Ok : RegistrationState.Failed, ok ? "Registration successful" : "Registration failed");
    }

    private void registration(ProxyConfig config, RegistrationState state, String message) {
        handler.post(() -> {
            config.state = state;
            for (CoreListener l : listeners) {
                l.onRegistrationStateChanged(this, config, state, message);
            }
        });
    }
}
