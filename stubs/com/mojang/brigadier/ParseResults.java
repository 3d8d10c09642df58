// Stand-in for Brigadier's ParseResults.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

public record ParseResults<S>(CommandContext<S> getContext, Command<S> command) {}
