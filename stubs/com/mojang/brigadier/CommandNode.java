// Stand-in for Brigadier's nodes and their builders.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
	final String name;
	final ArgumentType<?> type;
	final List<CommandNode<S>> children = new ArrayList<>();
	Command<S> command;
	Predicate<S> requirement = source -> true;

	public CommandNode(String name, ArgumentType<?> type) {
		this.name = name;
		this.type = type;
	}

	/**
	 * Unlike Brigadier's addChild, a second child with the same name is kept beside the first
	 * rather than merged.
	 */
	public CommandNode<S> then(CommandNode<S> child) {
		children.add(child);
		return this;
	}

	public CommandNode<S> requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return this;
	}

	public CommandNode<S> executes(Command<S> command) {
		this.command = command;
		return this;
	}
}
