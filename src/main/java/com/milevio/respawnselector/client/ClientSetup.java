/*
 * Wires up the client side: ClientEvents joins the game event bus, and the mod's config menu entry
 * opens a ScreenConfig on top of the screen that asked for it.
 */
package com.milevio.respawnselector.client;

import com.milevio.respawnselector.client.gui.ScreenConfig;

import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientSetup {
    public static void init(ModContainer modContainer) {
        NeoForge.EVENT_BUS.register(ClientEvents.class);
        
        modContainer.registerExtensionPoint(IConfigScreenFactory.class, (container, parent) -> new ScreenConfig(parent));
    }
}
