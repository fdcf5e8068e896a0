/*
 * Stand-in for Minecraft's LocalPlayer: the client's own player, moved by its input after
 * MovementInputUpdateEvent, with the hand-bob fields the mod settles.
 */
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

public class LocalPlayer extends Player {
    public final Input input = new Input();
    public float yBob;
    public float yBobO;
    public float xBob;
    public float xBobO;

    public LocalPlayer(GameProfile profile) {
        super(profile);
    }

    @Override
    public void tick() {
        input.tick();
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(input));
        xxa = input.leftImpulse;
        zza = input.forwardImpulse;
        setJumping(input.jumping);
        super.tick();
    }
}
