/*
 * Stand-in for Minecraft's ServerPlayer: the server's side of a player, and what its connection carried.
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    /** Every payload sent to this player, in order. */
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();
    private final ServerLevel level;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(profile);
        this.server = server;
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }
}
