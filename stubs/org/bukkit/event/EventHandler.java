// Stand-in for the Bukkit API (not served by any registry here).
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    /**
     * Bukkit also has priority(); this stub has only ignoreCancelled().
     */
    boolean ignoreCancelled() default false;
}
