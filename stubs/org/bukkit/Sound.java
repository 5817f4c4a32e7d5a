// Stand-in for the Bukkit API (not served by any registry here): the sounds Witness plays.
package org.bukkit;

public enum Sound {
    BLOCK_BELL_USE, BLOCK_NOTE_BLOCK_PLING
}
