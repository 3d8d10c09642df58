// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null);

	public void register(CommandNode<S> command) {
		root.then(command);
	}

	// A command that cannot be parsed gives one that fails when it runs.
	public ParseResults<S> parse(String command, S source) {
		Map<String, Object> arguments = new HashMap<>();
		CommandNode<S> node = root;
		try {
			for (String word : command.trim().split("\\s+")) {
				CommandNode<S> next = null;
				for (CommandNode<S> child : node.children) {
					// A word matches a literal child by exact name, or else the first argument
					// child; Brigadier reads arguments from a StringReader and ranks candidate
					// parses.
					if (child.requirement.test(source) && (child.type == null ? child.name.equals(word) : next == null)) {
						next = child;
					}
				}
				if (next != null && next.type != null) {
					arguments.put(next.name, next.type.parse(word));
				}
				node = next != null ? next : new CommandNode<>(word, null);
			}
			if (node.command == null) {
				throw new CommandSyntaxException("Unknown or incomplete command");
			}
			return new ParseResults<>(new CommandContext<>(source, arguments), node.command);
		} catch (CommandSyntaxException e) {
			return new ParseResults<>(new CommandContext<>(source, arguments), context -> {
				throw e;
			});
		}
	}

	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		return parse.command().run(parse.getContext());
	}
}
