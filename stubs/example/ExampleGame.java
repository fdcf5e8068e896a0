/*
 * The game's part, played by the stand-in: loads the mod as NeoForge's loader does (the one place that
 * starts it; the tests load it through here too), makes a single-player world, and plays the mod's jobs
 * in order at 20 ticks a second. Argument: the language, en_us (default) or ru_ru.
 */
package example;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.locale.Language;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.lwjgl.glfw.GLFW;

import ru.zalsavan.timedrfreeman.client.ClientConfig;
import ru.zalsavan.timedrfreeman.client.ClientTimeStop;
import ru.zalsavan.timedrfreeman.server.TimeStopManager;

public final class ExampleGame {
    private static Minecraft game;

    private ExampleGame() {
    }

    /** The world of single player: the server's players and mob, and the client's copy of the mob. */
    public record World(MinecraftServer server, ServerPlayer freeman, ServerPlayer other, Mob mob, Mob clientMob) {
    }

    /**
     * Starts the game and loads every mod on the class path, once per JVM (the mods' state and the game's
     * bus are static): the dist is the client's, each mod gets its own bus and container, its @Mod classes
     * for this dist are constructed, its @EventBusSubscriber classes registered, and the mod-bus events of
     * loading posted.
     */
    public static synchronized Minecraft load(String language) throws Exception {
        if (game != null) return game;
        game = new Minecraft(new Window(1280, 720, 2), language);
        FMLEnvironment.dist = Dist.CLIENT;
        ClassLoader loader = ExampleGame.class.getClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            URI uri = modsToml.toURI();
            Path root = uri.getScheme().equals("jar")
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(file).toString().replace(File.separatorChar, '.').replace('/', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
                }
            }
            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = null;
            // Mods for every dist are constructed before those for this dist alone.
            classes.sort(Comparator.comparingInt(c -> c.isAnnotationPresent(Mod.class) ? -c.getAnnotation(Mod.class).dist().length : 0));
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod == null || !List.of(mod.dist()).contains(FMLEnvironment.dist)) continue;
                if (container == null) {
                    container = new ModContainer();
                    Language.load(mod.value());
                }
                construct(type.getConstructors()[0], modBus, container);
            }
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber == null || !List.of(subscriber.value()).contains(FMLEnvironment.dist)) continue;
                (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
            }
            // Only three loading events are posted to the mod bus here. NeoForge's own loader also
            // posts others, such as FMLCommonSetupEvent, so a mod listener for those never runs in
            // this game.
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterKeyMappingsEvent(game.options.keyMappings));
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
        return game;
    }

    private static void construct(Constructor<?> constructor, IEventBus modBus, ModContainer container) throws Exception {
        Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(type -> type == IEventBus.class ? modBus : type == ModContainer.class ? container : FMLEnvironment.dist)
                .toArray();
        constructor.newInstance(arguments);
    }

    /**
     * A new single-player world: the local player and a second player on the server, a mob that walks, and
     * the client's copies of them; the client joins it with no screen open.
     */
    public static World newWorld(boolean hardcore) {
        Minecraft mc = Minecraft.getInstance();
        MinecraftServer server = new MinecraftServer();
        ServerPlayer freeman = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Dev"));
        ServerPlayer other = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Guest"));
        freeman.setPos(0.5, 64.0, 0.5);
        other.setPos(3.5, 64.0, 0.5);
        server.getPlayerList().placeNewPlayer(freeman);
        server.getPlayerList().placeNewPlayer(other);
        Mob mob = new Mob();
        mob.setPos(6.5, 64.0, 4.5);
        server.overworld().addFreshEntity(mob);

        ClientLevel level = new ClientLevel(hardcore);
        LocalPlayer local = copy(freeman, new LocalPlayer(freeman.getGameProfile()));
        Mob clientMob = copy(mob, new Mob());
        level.addFreshEntity(local);
        level.addFreshEntity(copy(other, new Player(other.getGameProfile())));
        level.addFreshEntity(clientMob);
        mc.level = level;
        mc.player = local;
        mc.singleplayerServer = server;
        mc.setScreen(null);
        return new World(server, freeman, other, mob, clientMob);
    }

    private static <T extends Entity> T copy(Entity from, T to) {
        to.setUUID(from.getUUID());
        to.setPos(from.getX(), from.getY(), from.getZ());
        return to;
    }

    /** Ticks at 20 a second, running eachTick after every tick, until done or maxMillis have passed. */
    public static void play(Minecraft mc, BooleanSupplier done, long maxMillis, Runnable eachTick) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            long next = System.currentTimeMillis() + 50;
            mc.tick();
            eachTick.run();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    public static void main(String[] args) throws Exception {
        Minecraft mc = load(args.length > 0 ? args[0] : "en_us");
        World world = newWorld(false);
        Path out = Files.createDirectories(Path.of("target", "example"));
        System.out.println("World made; language " + mc.getLanguageManager().getSelected());

        mc.keyPress(GLFW.GLFW_KEY_G, 0);
        mc.tick();
        System.out.println("G pressed: screen " + mc.screen.getTitle() + ", paused " + mc.isPaused());
        AbstractWidget toggle = mc.screen.children().get(0);
        for (int i = 0; i < 2; i++) {
            mc.click(toggle.getX() + 4, toggle.getY() + 4);
            System.out.println("Toggle clicked: showSubtitles " + ClientConfig.showSubtitles());
        }
        ImageIO.write(mc.render().image(), "png", out.resolve("menu.png").toFile());
        mc.keyPress(GLFW.GLFW_KEY_ESCAPE, 0);
        System.out.println("Escape: screen " + mc.screen + "; menu saved to " + out.resolve("menu.png"));

        System.out.println("Lethal damage to " + world.freeman().getGameProfile().getName());
        world.freeman().hurt(world.freeman().damageSources().genericKill(), Float.MAX_VALUE);
        long start = System.currentTimeMillis();
        String[] shown = {"", ""};
        int[] ticks = {0};
        int[] subtitles = {0};
        int[] ticksOnLine = {0};
        play(mc, () -> !TimeStopManager.isActive() && !ClientTimeStop.isActive() && mc.player.isDeadOrDying(), 60_000, () -> {
            String phase = TimeStopManager.state().map(state -> "server " + state.phase()).orElse("server released")
                    + ", client " + (ClientTimeStop.isVoicePlaying() ? "voice" : ClientTimeStop.isActive() ? "stopped" : "running");
            String subtitle = Objects.toString(ClientTimeStop.currentSubtitle(), "");
            double seconds = (System.currentTimeMillis() - start) / 1000.0;
            if (!phase.equals(shown[0])) System.out.printf("%6.2f s  phase: %s%n", seconds, shown[0] = phase);
            if (!subtitle.equals(shown[1])) {
                System.out.printf("%6.2f s  subtitle: %s%n", seconds, shown[1] = subtitle);
                subtitles[0]++;
                ticksOnLine[0] = 0;
            }
            Minecraft.Frame frame = mc.render();
            if (++ticks[0] % 20 == 0) {
                System.out.printf("%6.2f s  fog %.1f..%.1f rgb(%.2f, %.2f, %.2f), fov x%.3f, health %.0f%n", seconds,
                        frame.fogNear(), frame.fogFar(), frame.fogRed(), frame.fogGreen(), frame.fogBlue(),
                        frame.fovModifier(), mc.player.getHealth());
            }
            // The HUD once the last, longest line has been on screen for a second.
            if (subtitles[0] == 5 && ++ticksOnLine[0] == 20) {
                try {
                    ImageIO.write(frame.image(), "png", out.resolve("hud.png").toFile());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                System.out.println("HUD saved to " + out.resolve("hud.png"));
            }
        });
        System.out.printf("%6.2f s  stop released: %s; %s dead: %s; screen %s%n", (System.currentTimeMillis() - start) / 1000.0,
                !TimeStopManager.isActive(), world.freeman().getGameProfile().getName(), world.freeman().isDeadOrDying(),
                mc.screen == null ? null : mc.screen.getTitle());
        GLFW.glfwTerminate();
    }
}
