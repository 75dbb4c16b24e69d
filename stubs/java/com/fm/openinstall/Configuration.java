/*
 * Plain stand-in for the OpenInstall SDK (com.fm.openinstall), the install-attribution service, outside
 * the two files of it that the app holds (register/RegisterTask, lifecycle/ActivityLifecycleMonitor):
 * not rebuilt. What the SDK is set to do; OpenInstall.init uses the defaults.
 */
package com.fm.openinstall;

public class Configuration {

    private final boolean registerStatsEnabled;

    private Configuration(boolean registerStatsEnabled) {
        this.registerStatsEnabled = registerStatsEnabled;
    }

    /**
     * Install registration is reported.
     */
    public static Configuration getDefault() {
        return new Configuration(true);
    }

    /**
     * Whether the install is registered with the service.
     */
    public boolean isRegisterStatsEnabled() {
        return registerStatsEnabled;
    }
}
