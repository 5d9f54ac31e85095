// Stand-in for Minecraft's BedBlock: a bed of one dye colour, two blocks long.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    public static final Property<BedPart> PART = new Property<>("part");
    /** Points from the foot towards the head. */
    public static final Property<Direction> FACING = new Property<>("facing");

    private final DyeColor color;

    public BedBlock(DyeColor color) { this.color = color; }

    public DyeColor getColor() { return color; }
}
