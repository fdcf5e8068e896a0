/*
 * Stand-in for FML's FMLClientSetupEvent: work enqueued here runs on the main thread after the event.
 */
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) {
        work.add(task);
    }

    /** Run by the loader once the event has gone round. */
    public void runEnqueuedWork() {
        work.forEach(Runnable::run);
    }
}
