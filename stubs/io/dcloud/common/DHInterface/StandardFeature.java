// Stand-in for the host runtime's feature base class. The host makes a feature with its no-arg
// constructor, calls its actions by name with (IWebview, JSONArray), and turns the system events
// handed to onExecute into the calls below.
package io.dcloud.common.DHInterface;

import android.content.Context;
import android.content.Intent;

import io.dcloud.common.util.ReflectUtils;

public class StandardFeature implements ISysEventListener {

    public Context getDPluginContext() {
        return ReflectUtils.getApplicationContext();
    }

    @Override
    public boolean onExecute(SysEventType type, Object args) {
        Object[] a = (Object[]) args;
        switch (type) {
            case onActivityResult:
                onActivityResult((Integer) a[0], (Integer) a[1], (Intent) a[2]);
                break;
            case onRequestPermissionsResult:
                onRequestPermissionsResult((Integer) a[0], (String[]) a[1], (int[]) a[2]);
                break;
            case onResume:
                onResume();
                break;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
