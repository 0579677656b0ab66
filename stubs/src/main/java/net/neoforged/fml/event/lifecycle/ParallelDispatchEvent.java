// Stand-in for NeoForge 21.1 (FML): a setup event whose enqueued work runs after every listener has run.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (RuntimeException e) {
                future.completeExceptionally(e);
                throw e;
            }
        });
        return future;
    }

    /** Host hook: run the work the listeners enqueued, on the main thread, in order. */
    public void runEnqueuedWork() {
        List<Runnable> tasks = new ArrayList<>(work);
        work.clear();
        tasks.forEach(Runnable::run);
    }
}
