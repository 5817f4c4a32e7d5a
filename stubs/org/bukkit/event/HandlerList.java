// Stand-in for the Bukkit API (not served by any registry here). Handlers are kept by the PluginManager stand-in.
package org.bukkit.event;

public class HandlerList {
}
