/*
 * Client-only mod entry point: on construction it registers the static listeners of
 * DeathScreenHandler on the game event bus, and it does not use the mod bus it is given.
 */
package com.milevio.respawnselector.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "respawn_selector", dist = Dist.CLIENT)
public class RespawnSelectorClient {

    public RespawnSelectorClient(IEventBus modEventBus) {
        NeoForge.EVENT_BUS.register(DeathScreenHandler.class);
    }
}
