// Stand-in for Fabric API's Event: listeners kept in order, all called through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Event<T> {
	private final List<T> listeners = new ArrayList<>();
	private final T invoker;

	/** The factory makes the invoker that calls every listener of the list it is given. */
	public Event(Function<List<T>, T> invokerFactory) {
		this.invoker = invokerFactory.apply(this.listeners);
	}

	/** An event whose listeners each take one value. */
	public static <A> Event<Consumer<A>> ofConsumers() {
		return new Event<>(listeners -> value -> listeners.forEach(listener -> listener.accept(value)));
	}

	public void register(T listener) {
		this.listeners.add(listener);
	}

	public T invoker() {
		return this.invoker;
	}
}
