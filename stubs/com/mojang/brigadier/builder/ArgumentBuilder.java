// Stand-in for Brigadier's ArgumentBuilder: a command node with its requirement, command and children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Brigadier matches words on built nodes; its builders have no accepts method.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	public T then(ArgumentBuilder<S, ?> argument) {
		this.arguments.add(argument);
		return this.getThis();
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this.getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return this.getThis();
	}

	public List<ArgumentBuilder<S, ?>> getArguments() {
		return this.arguments;
	}

	public Predicate<S> getRequirement() {
		return this.requirement;
	}

	public Command<S> getCommand() {
		return this.command;
	}

	/** Whether the word fits this node; an argument node keeps its value in the context. */
	public abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;

	protected abstract T getThis();
}
