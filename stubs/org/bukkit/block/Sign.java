// Stand-in for the Bukkit API (not served by any registry here): lines are written to the block on update.
package org.bukkit.block;

public class Sign extends BlockState {
    private final String[] lines;

    public Sign(Block block) {
        super(block);
        this.lines = block.lines.clone();
    }

    public String getLine(int index) {
        return lines[index];
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        System.arraycopy(lines, 0, block.lines, 0, lines.length);
        // Always true; Bukkit returns false without force once the block's type changed.
        return true;
    }
}
