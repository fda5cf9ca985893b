// Stand-in for the linphone SDK's logger (not served here).
package org.linphone.mediastream;

public class Log {
    public static void e(Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            sb.append(o);
        }
        android.util.Log.e("Linphone", sb.toString());
    }
}
