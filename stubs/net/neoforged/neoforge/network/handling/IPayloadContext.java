/*
 * Stand-in for NeoForge's IPayloadContext: work enqueued here runs on the receiving side's main thread.
 */
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
    void enqueueWork(Runnable task);
}
