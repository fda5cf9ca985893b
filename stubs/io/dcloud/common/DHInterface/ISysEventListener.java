// Stand-in for the host runtime's system-event listener: the host hands activity events to it.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
    enum SysEventType {
        onActivityResult, onResume, onRequestPermissionsResult
    }

    /** For onActivityResult the args are {Integer requestCode, Integer resultCode, Intent data}. */
    boolean onExecute(SysEventType type, Object args);
}
