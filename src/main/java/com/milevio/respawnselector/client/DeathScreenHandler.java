/*
 * Swaps the respawn button on the death screen, and on any confirm screen, for a look-alike that
 * asks the server for respawn choices instead of respawning at once. On each screen init it finds
 * buttons by their shown label, removes them and adds replacements with the same position and
 * size. Each replacement first runs an optional reflective hook, then sends C2SRequestSpawns.
 */
package com.milevio.respawnselector.client;

import com.milevio.respawnselector.net.packet.C2SRequestSpawns;

import java.lang.reflect.Method;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ConfirmScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@OnlyIn(Dist.CLIENT)
public class DeathScreenHandler {

    private static final String RESPAWN_KEY = "deathScreen.respawn";

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof DeathScreen) && !(event.getScreen() instanceof ConfirmScreen)) return;

        // Matching against the translated text makes the lookup follow the player's language
        // rather than one fixed label.
        String vanillaText = Component.translatable(RESPAWN_KEY).getString();

        // Matches are gathered first so that removeListener does not change the widget list while
        // it is being walked.
        ArrayList<Button> toReplace = new ArrayList<>();
        for (GuiEventListener widget : event.getListenersList()) {
            if (widget instanceof Button btn && btn.getMessage().getString().equals(vanillaText)) {
                toReplace.add(btn);
            }
        }

        for (Button old : toReplace) {
            event.removeListener(old);
            Button replacement = Button.builder(
                    Component.translatable(RESPAWN_KEY),
                    btn -> {
                        triggerXaeroDeathMarker();
                        PacketDistributor.sendToServer(new C2SRequestSpawns());
                    }
            ).pos(old.getX(), old.getY()).size(old.getWidth(), old.getHeight()).build();
            event.addListener(replacement);
        }
    }

    private static void triggerXaeroDeathMarker() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player == null) return;
            // The class is looked up by name, so when it is absent the lookup throws and the catch
            // drops it, and the respawn request still goes out afterwards.
            Class<?> core = Class.forName("xaero.common.core.XaeroMinimapCore");
            Method m = core.getDeclaredMethod("beforeRespawn", Player.class);
            m.setAccessible(true);
            m.invoke(null, mc.player);
        } catch (Exception ignored) {}
    }
}
