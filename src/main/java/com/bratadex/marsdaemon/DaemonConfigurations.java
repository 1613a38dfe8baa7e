package com.bratadex.marsdaemon;

/**
 * The two keep-alive processes: the persistent one and its assistant, each with the receiver
 * declared in it.
 */
public class DaemonConfigurations {

    /**
     * The two processes must have different names, since DaemonClient picks a hook by the first
     * name that matches.
     */
    public final DaemonConfiguration persistentConfig;
    public final DaemonConfiguration assistantConfig;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig) {
        this.persistentConfig = persistentConfig;
        this.assistantConfig = assistantConfig;
    }

    /**
     * One process by its full name with the class name of the receiver declared in it.
     */
    public static class DaemonConfiguration {

        public final String processName;
        public final String receiverName;

        public DaemonConfiguration(String processName, String receiverName) {
            this.processName = processName;
            this.receiverName = receiverName;
        }
    }
}
