/*
 * Stand-in for the Rong Cloud IM SDK (imkit): the registered extension modules. Like the kit, it
 * starts with a DefaultExtensionModule registered. Part of stubs/, see README.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private final List<IExtensionModule> modules = new ArrayList<>();

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerExtensionModule(IExtensionModule module) {
        if (!modules.contains(module)) modules.add(module);
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }
}
