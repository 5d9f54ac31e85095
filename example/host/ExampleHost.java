// The example: plays the host's part. It loads the mod as NeoForge does and plays a single-player
// game through the stand-ins in stubs/, touching the mod only through events, screens, clicks and keys.
package host;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ExampleHost {
    /** The mod's @Mod classes, as the loader finds them in the mod's jar. */
    private static final List<String> MOD_CLASSES = List.of(
            "com.milevio.respawnselector.RespawnSelector",
            "com.milevio.respawnselector.client.RespawnSelectorClient");
    private static ModContainer container;

    private ExampleHost() {}

    /**
     * Loads the mod once, as NeoForge does on a client: constructs each @Mod class for this side with
     * the mod bus and container, then posts RegisterPayloadHandlersEvent and FMLCommonSetupEvent.
     * With xaero, Xaero's Minimap and World Map count as loaded too.
     */
    public static ModContainer loadMod(boolean xaero) throws Exception {
        // The loaded-mod set is reset on every call, before the early return, so each test can
        // turn the Xaero mods on or off even though the mod is built only once.
        Set<String> mods = new HashSet<>(Set.of("minecraft", "neoforge", "respawn_selector"));
        if (xaero) mods.addAll(Set.of("xaerominimap", "xaeroworldmap"));
        ModList.get().setLoadedMods(mods);
        // The mod is constructed once per JVM. Later calls only change which mods count as loaded
        // and hand back the same container.
        if (container != null) return container;
        // This must be set before the loop, because both the @Mod dist filter and the constructor
        // arguments read it.
        FMLEnvironment.dist = Dist.CLIENT;
        IEventBus modBus = BusBuilder.builder().build();
        container = new ModContainer("respawn_selector");
        for (String name : MOD_CLASSES) {
            Class<?> cls = Class.forName(name);
            // A class whose @Mod dist list lacks the current side is skipped, as the loader skips
            // it.
            if (!List.of(cls.getAnnotation(Mod.class).dist()).contains(FMLEnvironment.dist)) continue;
            // Only the first public constructor is used. Its parameters are filled by type alone.
            Constructor<?> ctor = cls.getConstructors()[0];
            Object[] args = new Object[ctor.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = ctor.getParameterTypes()[i];
                // Any parameter that is neither IEventBus nor ModContainer gets the dist. A
                // constructor asking for another type would fail in newInstance.
                args[i] = type == IEventBus.class ? modBus : type == ModContainer.class ? container : FMLEnvironment.dist;
            }
            ctor.newInstance(args);
            say("constructed " + cls.getSimpleName());
        }
        // Both events are posted only after every @Mod class has been constructed, so every
        // subscriber is on the bus. Payload registration comes before common setup.
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLCommonSetupEvent());
        return container;
    }

    /** Starts a new single-player world and logs the player in at the world spawn. */
    public static ServerPlayer startGame() {
        MinecraftServer server = new Minecraft().startSingleplayerGame();
        return server.login();
    }

    /** Places a bed whose head is at the position, its foot one block against the facing. */
    public static void placeBed(ServerLevel level, BlockPos head, Direction facing, DyeColor color) {
        BedBlock bed = new BedBlock(color);
        level.setBlockAndUpdate(head, bed.defaultBlockState().setValue(BedBlock.PART, BedPart.HEAD).setValue(BedBlock.FACING, facing));
        // The foot goes one block against the facing. For NORTH with the head at (10, 64, 0), the
        // foot is at (10, 64, 1).
        level.setBlockAndUpdate(head.relative(facing.getOpposite()),
                bed.defaultBlockState().setValue(BedBlock.PART, BedPart.FOOT).setValue(BedBlock.FACING, facing));
    }

    /** The text that the open screen shows, drawn with the mouse at (x, y). */
    public static GuiGraphics draw(int x, int y) { return Minecraft.getInstance().render(x, y); }

    /** Left-clicks where the first drawn text containing the label is, as a player would. */
    public static void clickText(String label) {
        GuiGraphics.Text t = draw(0, 0).texts().stream().filter(s -> s.text().contains(label)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No \"" + label + "\" on screen"));
        // The screen is drawn with the mouse at the click point before the click lands. The click
        // lands one pixel inside the text's top-left corner.
        draw(t.x() + 1, t.y() + 1);
        Minecraft.getInstance().screen.mouseClicked(t.x() + 1, t.y() + 1, 0);
        say("clicked \"" + label + "\"");
    }

    private static void say(String line) { System.out.println("[host] " + line); }

    private static void showScreen() {
        Minecraft mc = Minecraft.getInstance();
        say("screen: " + (mc.screen == null ? "none" : mc.screen.getClass().getSimpleName()));
        if (mc.screen != null) draw(0, 0).strings().stream().filter(s -> !s.isEmpty()).forEach(s -> System.out.println("    | " + s));
    }

    /** Plays the game: three beds, a death, the choice of a bed and the respawn there. */
    public static void main(String[] args) throws Exception {
        boolean xaero = args.length > 0 && args[0].equals("xaero");
        loadMod(xaero);
        ServerPlayer player = startGame();
        Minecraft mc = Minecraft.getInstance();
        ServerLevel overworld = player.serverLevel();
        say("player logged in at " + player.blockPosition());

        // Two red beds make the second one auto-numbered, so the later pick is "Red Bed 02", the
        // bed at (-40, 64, 25).
        Object[][] beds = {{new BlockPos(10, 64, 0), DyeColor.RED}, {new BlockPos(-40, 64, 25), DyeColor.RED},
                {new BlockPos(100, 70, -20), DyeColor.BLUE}};
        for (Object[] bed : beds) {
            placeBed(overworld, (BlockPos) bed[0], Direction.NORTH, (DyeColor) bed[1]);
            player.startSleepInBed((BlockPos) bed[0]);
            say("slept in a " + ((DyeColor) bed[1]).getName() + " bed at " + bed[0] + ": " + mc.overlayMessage.getString());
        }
        if (xaero) mc.tick();

        // The death point is about 10 blocks from the bed at (-40, 64, 25).
        player.setPos(-30.5, 64, 20.5);
        player.die();
        say("player died at " + player.blockPosition());
        showScreen();
        clickText("Respawn");
        showScreen();
        // With Xaero, Respawn opens the map screen, where a pick needs Confirm Respawn. The list
        // screen respawns on the click itself.
        if (xaero) {
            clickText("Red Bed 02");
            clickText("Confirm Respawn");
        } else {
            clickText("Red Bed 02");
        }
        // The screen is only closed on the next client tick after the respawn.
        mc.tick();
        // A respawn replaces the ServerPlayer, so the player is looked up again rather than
        // reusing the one from login.
        ServerPlayer now = mc.getSingleplayerServer().getPlayers().get(0);
        say("player alive=" + mc.player.isAlive() + " at " + now.blockPosition() + " in " + now.level().dimension().location());
        showScreen();
    }
}
