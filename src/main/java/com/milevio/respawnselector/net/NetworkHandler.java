/*
 * Registers the mod's payloads with NeoForge: five client-to-server packets and three
 * server-to-client packets. register only adds a listener to the mod event bus, so it must run
 * before the payload registration event fires or no packet is registered. Each handler lambda just
 * forwards the decoded message and its context to the matching packet record's static handle
 * method.
 */
package com.milevio.respawnselector.net;

import com.milevio.respawnselector.net.packet.C2SClearBeds;
import com.milevio.respawnselector.net.packet.C2SPickSpawn;
import com.milevio.respawnselector.net.packet.C2SRemoveBed;
import com.milevio.respawnselector.net.packet.C2SRenameSpawn;
import com.milevio.respawnselector.net.packet.C2SRequestSpawns;
import com.milevio.respawnselector.net.packet.S2COpenBedManager;
import com.milevio.respawnselector.net.packet.S2CSpawnList;
import com.milevio.respawnselector.net.packet.S2CSyncSpawns;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public final class NetworkHandler {

    private NetworkHandler() {}

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(NetworkHandler::onRegisterPayloads);
    }

    private static void onRegisterPayloads(RegisterPayloadHandlersEvent event) {
        // Every payload shares the respawn_selector namespace and version 1; NeoForge compares
        // this version between client and server, so changing it makes peers on a different value
        // incompatible.
        PayloadRegistrar r = event.registrar("respawn_selector").versioned("1");
        // Server-bound packets: spawn request, spawn pick, rename, single bed removal and clearing
        // all beds.
        r.playToServer(C2SRequestSpawns.TYPE, C2SRequestSpawns.STREAM_CODEC, (msg, ctx) -> C2SRequestSpawns.handle(msg, ctx));
        r.playToServer(C2SPickSpawn.TYPE, C2SPickSpawn.STREAM_CODEC, (msg, ctx) -> C2SPickSpawn.handle(msg, ctx));
        r.playToServer(C2SRenameSpawn.TYPE, C2SRenameSpawn.STREAM_CODEC, (msg, ctx) -> C2SRenameSpawn.handle(msg, ctx));
        r.playToServer(C2SRemoveBed.TYPE, C2SRemoveBed.STREAM_CODEC, (msg, ctx) -> C2SRemoveBed.handle(msg, ctx));
        r.playToServer(C2SClearBeds.TYPE, C2SClearBeds.STREAM_CODEC, (msg, ctx) -> C2SClearBeds.handle(msg, ctx));

        // Client-bound packets: the spawn list, the bed-manager open signal and the spawn sync.
        r.playToClient(S2CSpawnList.TYPE, S2CSpawnList.STREAM_CODEC, (msg, ctx) -> S2CSpawnList.handle(msg, ctx));
        r.playToClient(S2COpenBedManager.TYPE, S2COpenBedManager.STREAM_CODEC, (msg, ctx) -> S2COpenBedManager.handle(msg, ctx));
        r.playToClient(S2CSyncSpawns.TYPE, S2CSyncSpawns.STREAM_CODEC, (msg, ctx) -> S2CSyncSpawns.handle(msg, ctx));
    }

}
