package net.nordeto.mood_swings.area;

import net.minecraft.class_238;
import net.minecraft.class_3222;

/**
 * A box of whole blocks in one dimension. All bounds are inclusive.
 */
public record NamedArea(
        String dimension,
        int minX,
        int minY,
        int minZ,
        int maxX,
        int maxY,
        int maxZ,
        String displayName) {
    private static final double PLAYER_EDGE_TOLERANCE = 0.05D;

    /**
     * Same rule as OstArea.contains: the far faces are pushed out by one block, and the player's
     * box is grown by PLAYER_EDGE_TOLERANCE before the overlap test.
     */
    public boolean contains(class_3222 player) {
        if (!dimension.equals(player.method_37908().method_27983().method_29177().toString())) return false;
        class_238 areaBox = new class_238(minX, minY, minZ, maxX + 1.0D, maxY + 1.0D, maxZ + 1.0D);
        return areaBox.method_994(player.method_5829().method_1014(PLAYER_EDGE_TOLERANCE));
    }
}
