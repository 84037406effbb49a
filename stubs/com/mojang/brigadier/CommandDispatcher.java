// Stand-in for Brigadier's CommandDispatcher: registers command trees and runs typed commands through them.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
	private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

	public void register(LiteralArgumentBuilder<S> command) {
		this.roots.add(command);
	}

	/**
	 * Walks the nodes word by word, passing over those whose requirement refuses the source, and
	 * runs the command of the last node reached.
	 */
	public int execute(String input, S source) throws CommandSyntaxException {
		var context = new CommandContext<>(source);
		List<ArgumentBuilder<S, ?>> nodes = this.roots;
		Command<S> command = null;
		for (String word : input.trim().split(" +")) {
			ArgumentBuilder<S, ?> reached = null;
			for (var node : nodes) {
				// First accepting node wins; Brigadier tries each child, preferring a literal
				// match over arguments.
				if (node.getRequirement().test(source) && node.accepts(word, context)) {
					reached = node;
					break;
				}
			}
			if (reached == null) {
				throw new CommandSyntaxException("Unknown or incomplete command: " + input);
			}
			nodes = reached.getArguments();
			command = reached.getCommand();
		}
		if (command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return command.run(context);
	}
}
