/*
 * Turns non-lethal player-on-player hits into ASSAULT crimes, resolving projectiles back to the
 * player who shot them. A hit is dropped if it is self-inflicted, would kill the victim, or deals
 * less than the configured minimum damage. A cooldown map keyed by attacker and victim allows at
 * most one report per pair within each cooldown window.
 */
package fr.welsatec.witness.listeners;

import fr.welsatec.witness.WitnessPlugin;
import fr.welsatec.witness.api.models.CrimeType;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class EntityDamageListener implements Listener {
    private final WitnessPlugin plugin;
    private final Map<String, Long> cooldowns = new HashMap<>();

    public EntityDamageListener(WitnessPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) {
            return;
        }
        Player attacker = resolvePlayer(event.getDamager());
        if (attacker == null || attacker.getUniqueId().equals(victim.getUniqueId())) {
            return;
        }
        if (!plugin.getCrimeManager().isCrimeEnabled(CrimeType.ASSAULT)) {
            return;
        }
        // Lethal hits are skipped and left to the death listener. Example: health 4.0 and final
        // damage 5.0 gives -1.0, which is at most 0, so the hit is ignored.
        if (victim.getHealth() - event.getFinalDamage() <= 0.0) {
            return;
        }
        if (event.getFinalDamage() < plugin.getCrimeManager().assaultMinDamage()) {
            return;
        }

        // The key is ordered, so A hitting B and B hitting A have separate cooldowns.
        String key = attacker.getUniqueId() + ":" + victim.getUniqueId();
        long now = System.currentTimeMillis();
        // Example with a 10000 ms cooldown: a hit at t=0 stores 10000. A hit at t=9999 is ignored,
        // while one at t=10000 is reported because 10000 > 10000 is false.
        if (cooldowns.getOrDefault(key, 0L) > now) {
            return;
        }
        cooldowns.put(key, now + plugin.getCrimeManager().assaultCooldownMillis());
        plugin.getCrimeManager().detectCrime(attacker, victim.getUniqueId(), victim.getName(),
                CrimeType.ASSAULT, victim.getLocation(), null);
    }

    private Player resolvePlayer(Entity damager) {
        if (damager instanceof Player player) {
            return player;
        }
        // A projectile from a non-player shooter, such as a skeleton or a dispenser, resolves to
        // null, so no crime is recorded.
        if (damager instanceof Projectile projectile && projectile.getShooter() instanceof Player shooter) {
            return shooter;
        }
        return null;
    }
}
