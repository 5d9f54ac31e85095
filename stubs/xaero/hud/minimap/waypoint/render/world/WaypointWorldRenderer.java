// Stand-in for Xaero's WaypointWorldRenderer: draws a waypoint's initials relative to the camera.
package xaero.hud.minimap.waypoint.render.world;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;

public class WaypointWorldRenderer {

    /** Draws the initials at (x - cameraX, z - cameraZ) when there is somewhere to draw; true means drawn. */
    public boolean renderElement(Waypoint element, boolean renderScale, boolean isDeepClamp, double scale, float partialTicks,
                                 double cameraX, double cameraZ, MinimapElementRenderInfo renderInfo,
                                 GuiGraphics guiGraphics, MultiBufferSource.BufferSource renderTypeBuffer) {
        Minecraft mc = Minecraft.getInstance();
        if (guiGraphics != null && mc != null) {
            guiGraphics.drawString(mc.font, element.getInitials(), (int) (element.getX() - cameraX),
                    (int) (element.getZ() - cameraZ), 0xFFFFFF);
        }
        return true;
    }
}
