/*
 * Runs at the end of the map mod's dimension-division lookup and replaces its result with 1.0
 * whenever the current client screen is the respawn map screen. On any other screen the computed
 * value passes through unchanged.
 */
package com.milevio.respawnselector.mixin;

import com.milevio.respawnselector.client.gui.ScreenRespawnMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.common.minimap.waypoints.WaypointsManager;
import xaero.map.mods.SupportXaeroMinimap;
import xaero.map.world.MapWorld;

// Forces a dimension division of 1.0 while the respawn map screen is open.
@Mixin(value = SupportXaeroMinimap.class, remap = false)
public class MixinSupportXaeroMinimap {

    /**
     * Injecting at RETURN lets the original method finish normally, so only its result is swapped;
     * cancellable must be true or setReturnValue has no effect.
     */
    @Inject(method = "getDimensionDivision(Lxaero/map/world/MapWorld;Lnet/minecraft/core/Registry;Lxaero/common/minimap/waypoints/WaypointsManager;Ljava/lang/String;Lnet/minecraft/resources/ResourceKey;)D", at = @At("RETURN"), cancellable = true)
    private void onGetDimensionDivision(MapWorld mapWorld, Registry<DimensionType> dimTypeRegistry, WaypointsManager waypointsManager, String serverId, ResourceKey<Level> dim, CallbackInfoReturnable<Double> cir) {
        // Checked on every call, so the override stops as soon as the screen changes; a null
        // screen fails instanceof and keeps the original value.
        if (Minecraft.getInstance().screen instanceof ScreenRespawnMap) {
            cir.setReturnValue(1.0);
        }
    }
}
