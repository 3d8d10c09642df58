// Stand-in for Minecraft's Style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ClickEvent clickEvent) {
	public static final Style EMPTY = new Style(null);

	/**
	 * Colour, underline and hover are ignored here; Minecraft's Style keeps them.
	 */
	public Style withColor(ChatFormatting color) {
		return this;
	}

	public Style withUnderlined(boolean underlined) {
		return this;
	}

	public Style withClickEvent(ClickEvent clickEvent) {
		return new Style(clickEvent);
	}

	public Style withHoverEvent(HoverEvent hoverEvent) {
		return this;
	}
}
