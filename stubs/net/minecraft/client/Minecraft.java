// Stand-in for Minecraft's client: its level, player and screen, ticks, and a plain frame render.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public final Font font = new Font();
    /** The last message shown above the hotbar, and the chat. */
    public Component overlayMessage;
    public final List<Component> chat = new ArrayList<>();
    /**
     * A fixed GUI size; the real client scales it from the window.
     */
    private final int guiWidth = 427, guiHeight = 240;
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    /** Starts the integrated server of a new single-player world. */
    public MinecraftServer startSingleplayerGame() {
        singleplayerServer = new MinecraftServer();
        singleplayerServer.start();
        return singleplayerServer;
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Closes the old screen and opens the new one; no screen while dead means the death screen. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        if (next == null && player != null && !player.isAlive()) next = new DeathScreen(null, false);
        screen = next;
        if (next != null) next.init(this, guiWidth, guiHeight);
    }

    /**
     * Runs at once; the real client queues the task when called off its own thread.
     */
    public void execute(Runnable task) { task.run(); }

    public Entity getCameraEntity() { return player; }

    public SoundManager getSoundManager() { return soundManager; }

    /** One client tick: the player ages, the screen ticks, then ClientTickEvent.Post is posted. */
    public void tick() {
        if (player != null) player.tickCount++;
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Draws the screen with the mouse at (mouseX, mouseY); the result keeps the text drawn. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics g = new GuiGraphics();
        if (screen != null) screen.render(g, mouseX, mouseY, 0f);
        return g;
    }

    /** The client follows the server's player; a new entity (login, respawn) gets a new LocalPlayer. */
    public void syncPlayer(ServerPlayer sp, boolean newEntity) {
        if (level == null || level.dimension() != sp.level().dimension()) {
            level = new ClientLevel(sp.serverLevel());
        }
        if (newEntity || player == null) player = new LocalPlayer(level, sp.getX(), sp.getY(), sp.getZ());
        player.sync(level, sp.getX(), sp.getY(), sp.getZ(), sp.isAlive());
    }

    /** The player died on the server: the client's player is dead and sees the death screen. */
    public void handlePlayerDeath() {
        player.sync(level, player.getX(), player.getY(), player.getZ(), false);
        setScreen(new DeathScreen(null, false));
    }
}
