// Stand-in for Minecraft's AbstractBlock and its Settings: the settings a block is made with, kept as given.
package net.minecraft;

public abstract class class_4970 {
	private final class_2251 settings;

	protected class_4970(class_2251 settings) {
		this.settings = settings;
	}

	public interface ContextPredicate {
		boolean test(class_2680 state, class_1937 world, class_2338 pos);
	}

	public interface TypedContextPredicate {
		boolean test(class_2680 state, class_1937 world, class_2338 pos, Object type);
	}

	public static final class class_2251 {
		private boolean opaque = true;
		private TypedContextPredicate allowsSpawning;
		private ContextPredicate solidBlock;
		private ContextPredicate suffocates;
		private class_5321<class_2248> key;

		public static class_2251 method_9630(class_4970 block) {
			// Copies only these four settings; Minecraft's copy also carries over others, such as
			// hardness and sound.
			var copy = new class_2251();
			copy.opaque = block.settings.opaque;
			copy.allowsSpawning = block.settings.allowsSpawning;
			copy.solidBlock = block.settings.solidBlock;
			copy.suffocates = block.settings.suffocates;
			return copy;
		}

		public class_2251 method_22488() {
			this.opaque = false;
			return this;
		}

		public class_2251 method_26235(TypedContextPredicate predicate) {
			this.allowsSpawning = predicate;
			return this;
		}

		public class_2251 method_26243(ContextPredicate predicate) {
			this.solidBlock = predicate;
			return this;
		}

		public class_2251 method_26245(ContextPredicate predicate) {
			this.suffocates = predicate;
			return this;
		}

		public class_2251 method_63500(class_5321<class_2248> key) {
			this.key = key;
			return this;
		}
	}
}
