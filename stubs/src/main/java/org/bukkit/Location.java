// Stand-in for the Paper server API (see README): a position in a world.
package org.bukkit;

public class Location {

    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }

    public int getBlockX() { return (int) Math.floor(x); }

    public int getBlockY() { return (int) Math.floor(y); }

    public int getBlockZ() { return (int) Math.floor(z); }

    public double distanceSquared(Location other) {
        if (other.world != world) {
            throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + other.world.getName());
        }
        return (x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z);
    }

    /**
     * Prints the world name and coordinates separated by spaces, where Bukkit's Location prints a
     * Location{world=...} form.
     */
    @Override
    public String toString() {
        return world.getName() + " " + x + " " + y + " " + z;
    }
}
