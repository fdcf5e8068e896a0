/*
 * Client-only mod entry point. The constructor registers the client config and a mod-bus listener
 * that adds the menu key mapping. A separate mod-bus setup handler logs readiness and queues
 * WindowCloseGuard.install for the main thread.
 */
package ru.zalsavan.timedrfreeman.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import ru.zalsavan.timedrfreeman.TimeDrFreemanMod;

@Mod(value = "timedrfreeman", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "timedrfreeman", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class TimeDrFreemanClient {
    public TimeDrFreemanClient(IEventBus modEventBus, ModContainer container) {
        // ClientConfig.SPEC is registered as a CLIENT config, which NeoForge loads only on the
        // client side.
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
        modEventBus.addListener(TimeDrFreemanClient::onRegisterKeys);
    }

    private static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // The mapping must be registered here for it to show in the controls screen and receive
        // presses that onClientTickPre can consume.
        event.register(ModKeybinds.OPEN_MENU);
    }

    /**
     * Installs the window-close guard on the main thread during client setup.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        TimeDrFreemanMod.LOGGER.info("Client ready. Waiting for that time again...");
        event.enqueueWork(WindowCloseGuard::install);
    }
}
