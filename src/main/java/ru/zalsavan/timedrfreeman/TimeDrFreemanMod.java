package ru.zalsavan.timedrfreeman;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;

import ru.zalsavan.timedrfreeman.network.ModNetworking;
import ru.zalsavan.timedrfreeman.server.TimeStopServerEvents;

/**
 * "Time, Dr. Freeman?" — a time-stop that freezes the world and plays G-Man's
 * "Exit" monologue.
 *
 * <p>Entry point: registers sounds, networking and the server event handlers.</p>
 */
@Mod(TimeDrFreemanMod.MOD_ID)
public class TimeDrFreemanMod {

    /**
     * Namespace for every registered id, including the sound event names.
     */
    public static final String MOD_ID = "timedrfreeman";
    public static final Logger LOGGER = LogUtils.getLogger();

    public TimeDrFreemanMod(IEventBus modEventBus, ModContainer modContainer) {
        // Register content and the network channel under the mod bus.
        ModSounds.SOUND_EVENTS.register(modEventBus);
        // ModNetworking.register runs when the mod bus fires its event, not during this
        // constructor.
        modEventBus.addListener(ModNetworking::register);

        // Server-side timers run on the NeoForge (game) bus.
        NeoForge.EVENT_BUS.register(TimeStopServerEvents.class);

        LOGGER.info("Time, Dr. Freeman? — loaded.");
    }
}
