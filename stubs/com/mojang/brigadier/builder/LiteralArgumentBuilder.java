// Stand-in for Brigadier's LiteralArgumentBuilder: a node matched by its own name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;

public final class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	public LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	@Override
	public boolean accepts(String word, CommandContext<S> context) {
		return this.literal.equals(word);
	}

	@Override
	protected LiteralArgumentBuilder<S> getThis() {
		return this;
	}
}
