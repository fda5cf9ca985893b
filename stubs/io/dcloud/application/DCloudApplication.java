// Stand-in for the host runtime's application class (DCloud's SDK is served by no registry).
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
}
