package com.velrebex.minecraftserverx.CustomObjects;

/**
 * A plugin of the server with its enabled state.
 */
public class PluginInfoBean {
    private String name;
    private boolean enabled;

    public PluginInfoBean(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
