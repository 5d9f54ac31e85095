/*
 * Calls mixin handler methods directly by reflection, passing hand-built CallbackInfoReturnable
 * objects, then reads back whether the handler changed the return value or cancelled. One test
 * covers the dimension-division handler of MixinSupportXaeroMinimap. The other covers which
 * waypoints MixinWaypointWorldRenderer hides from each render location under the
 * showWaypointsIn3DView setting, which is put back afterwards.
 */
package com.milevio.respawnselector.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static xaero.hud.minimap.element.render.MinimapElementRenderLocation.*;

import com.milevio.respawnselector.RespawnConfig;

import java.lang.reflect.Method;
import java.util.Arrays;

import host.ExampleHost;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import xaero.common.minimap.waypoints.Waypoint;
import xaero.hud.minimap.element.render.MinimapElementRenderInfo;
import xaero.hud.minimap.element.render.MinimapElementRenderLocation;
import xaero.hud.minimap.waypoint.WaypointColor;

class MixinHandlersTest {

    private static void call(Object target, String name, Object... args) throws Exception {
        // The first declared method with that name is taken, with no check of parameter types. The
        // args must therefore fit its signature, or invoke throws IllegalArgumentException.
        Method m = Arrays.stream(target.getClass().getDeclaredMethods())
                .filter(x -> x.getName().equals(name)).findFirst().orElseThrow();
        // Needed because handler methods need not be public.
        m.setAccessible(true);
        m.invoke(target, args);
    }

    private static double division(Object mixin) throws Exception {
        // Cancellable, and starting at 8.0, so reading 8.0 back means the handler did not replace
        // the value.
        CallbackInfoReturnable<Double> cir = new CallbackInfoReturnable<>("getDimensionDivision", true, Double.valueOf(8.0));
        // The four nulls and Level.NETHER fill the handler's leading parameters, in the order it
        // declares them. The last argument is the callback info.
        call(mixin, "onGetDimensionDivision", null, null, null, null, Level.NETHER, cir);
        return cir.getReturnValue();
    }

    /** The return value the handler cancelled with, or null when it left the render alone. */
    private static Boolean cancelledWith(Object mixin, Waypoint wp, MinimapElementRenderLocation location) throws Exception {
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("renderElement", true, Boolean.TRUE);
        call(mixin, "onRenderElement", wp, false, false, 1.0, 0f, 0.0, 0.0, new MinimapElementRenderInfo(location), null, null, cir);
        // The callback starts at TRUE, so its value alone cannot tell an untouched call from one
        // that was cancelled with TRUE. isCancelled decides which case it is.
        return cir.isCancelled() ? cir.getReturnValue() : null;
    }

    /** Without a ScreenRespawnMap open, the dimension division is left alone. */
    @Test
    void divisionLeftAloneWithoutRespawnMap() throws Exception {
        ExampleHost.loadMod(true);
        ExampleHost.startGame().die();
        // After the death the client shows the death screen, not a ScreenRespawnMap.
        assertEquals(8.0, division(new MixinSupportXaeroMinimap()));
    }

    /** With showWaypointsIn3DView off, only in-world rendering of spawn waypoints (sun symbol, "World Spawn", "bed" in the name) is cancelled. */
    @Test
    void inWorldRenderHiddenOnlyForSpawnWaypoints() throws Exception {
        ExampleHost.loadMod(true);
        Object mixin = new MixinWaypointWorldRenderer();
        Waypoint bed = new Waypoint(1, 64, 1, "Farm bed", "F", WaypointColor.RED);
        Waypoint sun = new Waypoint(0, 64, 0, "Home", "☀", WaypointColor.YELLOW);
        Waypoint named = new Waypoint(0, 64, 0, "World Spawn", "W", WaypointColor.YELLOW);
        // The bed waypoint matches on "bed" in its name, sun on its symbol and named on its exact
        // name. Mine matches none of these.
        Waypoint other = new Waypoint(5, 64, 5, "Mine", "M", WaypointColor.GRAY);
        RespawnConfig.INSTANCE.showWaypointsIn3DView.set(false);
        try {
            assertEquals(false, cancelledWith(mixin, bed, IN_WORLD));
            assertEquals(false, cancelledWith(mixin, sun, IN_WORLD));
            assertEquals(false, cancelledWith(mixin, named, IN_WORLD));
            assertNull(cancelledWith(mixin, other, IN_WORLD));
            // Only IN_WORLD rendering is ever cancelled. World map and minimap drawing of the same
            // bed waypoint are left alone.
            assertNull(cancelledWith(mixin, bed, WORLD_MAP));
            assertNull(cancelledWith(mixin, bed, IN_MINIMAP));
            RespawnConfig.INSTANCE.showWaypointsIn3DView.set(true);
            assertNull(cancelledWith(mixin, bed, IN_WORLD));
        } finally {
            // Restores the shared setting even when an assertion fails partway, so later tests see
            // it on.
            RespawnConfig.INSTANCE.showWaypointsIn3DView.set(true);
        }
    }
}
