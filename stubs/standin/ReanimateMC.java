// Stand-in for the ReanimateMC plugin (another program, not to be had here): only its knock-outs, which Witness asks for.
package standin;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ReanimateMC extends JavaPlugin {
    private final KoManager koManager = new KoManager();

    public KoManager getKoManager() {
        return koManager;
    }

    public static class KoManager {
        private final Set<UUID> knockedOut = new HashSet<>();

        public void knockOut(Player player) {
            knockedOut.add(player.getUniqueId());
        }

        public boolean isKO(Player player) {
            return knockedOut.contains(player.getUniqueId());
        }
    }
}
