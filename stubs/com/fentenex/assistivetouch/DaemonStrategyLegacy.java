/* Stand-in for a native keep-alive watchdog strategy that needs a device (see DaemonStrategyBase). */
package com.fentenex.assistivetouch;

public class DaemonStrategyLegacy extends DaemonStrategyBase {
}
