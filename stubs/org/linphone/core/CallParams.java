// Stand-in for the linphone SDK (not served here): a SIP engine and its server would outgrow all their
// callers, so a plain stand-in with only the members the code calls.
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class CallParams {
    final Map<String, String> headers = new LinkedHashMap<>();

    public void addCustomHeader(String name, String value) {
        headers.put(name, value);
    }
}
