/*
 * Stand-in for Minecraft's Player: a living entity with a profile, whose id is the player's.
 */
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private final GameProfile profile;

    public Player(GameProfile profile) {
        this.profile = profile;
        setUUID(profile.getId());
    }

    public GameProfile getGameProfile() {
        return profile;
    }
}
