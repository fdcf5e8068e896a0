package ru.zalsavan.timedrfreeman;

import java.util.List;
import java.util.UUID;

import example.ExampleGame;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWWindowCloseCallback;

import ru.zalsavan.timedrfreeman.client.ClientConfig;
import ru.zalsavan.timedrfreeman.client.ClientTimeStop;
import ru.zalsavan.timedrfreeman.network.TimeStopPayload;
import ru.zalsavan.timedrfreeman.server.TimeStopManager;

/**
 * The game as the example starts it, once per JVM, and a fresh single-player world for every test.
 */
abstract class GameTest {
    static Minecraft mc;
    ExampleGame.World world;

    @BeforeAll
    static void loadGame() throws Exception {
        mc = ExampleGame.load("en_us");
    }

    @BeforeEach
    void joinNewWorld() {
        world = ExampleGame.newWorld(false);
    }

    @AfterEach
    void leaveNoStopBehind() {
        TimeStopManager.end(world.server());
        mc.setScreen(null);
        mc.tick();
        if (ClientTimeStop.isActive()) deliver(UUID.randomUUID(), TimeStopPayload.PHASE_END);
        mc.getLanguageManager().setSelected("en_us");
        ClientConfig.setShowSubtitles(true);
    }

    /** A phase from a server elsewhere: its bytes reach the client's connection, and the client ticks. */
    static void deliver(UUID freeman, byte phase) {
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        PayloadRegistrar.registration(TimeStopPayload.TYPE.id()).encode(buffer, new TimeStopPayload(freeman, phase));
        mc.handlePayload(TimeStopPayload.TYPE.id(), buffer);
        mc.tick();
    }

    static List<Byte> phases(ServerPlayer player) {
        return player.sentPayloads.stream().map(payload -> ((TimeStopPayload) payload).phase()).toList();
    }

    /** The address of the game window's close callback, or 0 where none is set. */
    static long closeCallback() {
        long window = mc.getWindow().getWindow();
        GLFWWindowCloseCallback callback = GLFW.glfwSetWindowCloseCallback(window, null);
        GLFW.glfwSetWindowCloseCallback(window, callback);
        return callback == null ? 0L : callback.address();
    }
}
