/*
 * NeoForge builds this entry point with the mod event bus and container. It registers the common
 * config, an empty common-setup listener and the network handlers on the mod bus, and puts the
 * static handlers of ModEvents on the game bus. Client setup runs only on the physical client.
 */
package com.milevio.respawnselector;

import com.milevio.respawnselector.client.ClientSetup;
import com.milevio.respawnselector.event.ModEvents;
import com.milevio.respawnselector.net.NetworkHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod(Reference.MODID)
public class RespawnSelector {

    public RespawnSelector(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.COMMON, RespawnConfig.SPEC);
        modEventBus.addListener(this::onCommonSetup);
        NetworkHandler.register(modEventBus);
        NeoForge.EVENT_BUS.register(ModEvents.class);
        
        // This check keeps client-only setup from running on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientSetup.init(modContainer);
        }
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
    }
}
