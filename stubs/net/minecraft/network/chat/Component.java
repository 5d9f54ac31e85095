// Stand-in for Minecraft's Component: literal or translated text; a few keys have English text.
package net.minecraft.network.chat;

import java.util.Map;

public interface Component {
    /**
     * Only these keys translate; others show as the key.
     */
    Map<String, String> ENGLISH = Map.of(
            "deathScreen.respawn", "Respawn",
            "gui.done", "Done",
            "gui.yes", "Yes",
            "gui.no", "No",
            "options.on", "ON",
            "options.off", "OFF");

    String getString();

    static Component literal(String text) { return () -> text; }

    static Component translatable(String key) { return () -> ENGLISH.getOrDefault(key, key); }

    static Component empty() { return literal(""); }
}
