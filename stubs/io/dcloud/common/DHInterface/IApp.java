// Stand-in for the host runtime's app object, which keeps the system-event listeners.
package io.dcloud.common.DHInterface;

public interface IApp {
    void registerSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);

    void unregisterSysEventListener(ISysEventListener listener, ISysEventListener.SysEventType type);
}
