// Stand-in for the Bukkit API (not served by any registry here): only what Witness calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
