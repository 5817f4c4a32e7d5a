// Stand-in for the Bukkit API (not served by any registry here): a key in a plugin's namespace.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.Plugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(Plugin plugin, String key) {
        // Bukkit also lowercases and checks the key; this stub does neither.
        this(plugin.getName().toLowerCase(Locale.ROOT), key);
    }
}
