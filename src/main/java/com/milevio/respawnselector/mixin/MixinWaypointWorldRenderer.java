/*
 * Hides spawn-like waypoints in the in-world 3D view when the showWaypointsIn3DView option is off,
 * by cancelling the waypoint renderer before it draws anything. Waypoints drawn at any other
 * render location, and all waypoints while the option is on, render as usual.
 */
package com.milevio.respawnselector.mixin;

import com.milevio.respawnselector.RespawnConfig;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.waypoint.render.world.WaypointWorldRenderer;

@Mixin(value = WaypointWorldRenderer.class, remap = false)
public class MixinWaypointWorldRenderer {
    /**
     * Injected at HEAD so a matching waypoint is skipped before any drawing happens.
     */
    @Inject(method = "renderElement(Lxaero/common/minimap/waypoints/Waypoint;ZZDFDDLxaero/hud/minimap/element/render/MinimapElementRenderInfo;Lnet/minecraft/client/gui/GuiGraphics;Lnet/minecraft/client/renderer/MultiBufferSource$BufferSource;)Z", at = @At("HEAD"), cancellable = true)
    private void onRenderElement(Waypoint element, boolean renderScale, boolean isDeepClamp, double scale, float partialTicks, double cameraX, double cameraZ, MinimapElementRenderInfo renderInfo, GuiGraphics guiGraphics, MultiBufferSource.BufferSource renderTypeBuffer, CallbackInfoReturnable<Boolean> cir) {
        // The null check on renderInfo guards the location read; only IN_WORLD rendering is
        // filtered.
        if (!RespawnConfig.INSTANCE.showWaypointsIn3DView.get() && renderInfo != null && renderInfo.location == MinimapElementRenderLocation.IN_WORLD) {
            String name = element.getName();
            // A waypoint with no name renders normally, even if its symbol would have matched.
            if (name == null) return;
            // Locale.ROOT keeps the lowercasing the same whatever the user's locale is.
            String lowerName = name.toLowerCase(Locale.ROOT);
            
            // Any one match is enough: the bed or sun symbol, the exact name World Spawn, or bed
            // anywhere in the lowercased name, so a waypoint named Bedrock Base is hidden too.
            boolean isSpawnIcon = "🛏".equals(element.getSymbol()) || 
                                  "☀".equals(element.getSymbol()) || 
                                  "World Spawn".equals(name) || 
                                  lowerName.contains("bed");
            
            if (isSpawnIcon) {
                // Setting the return value cancels the method, and the caller receives false for
                // this element.
                cir.setReturnValue(false); 
            }
        }
    }
}
