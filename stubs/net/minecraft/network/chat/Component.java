// Stand-in for Minecraft's Component; the console shows click actions.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class Component {
	private String text;
	private String shown;

	private Component(String text) {
		this.text = text;
		this.shown = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public Component append(Component part) {
		text += part.text;
		shown += part.shown;
		return this;
	}

	public Component withStyle(UnaryOperator<Style> change) {
		// Keeps no style except the click event, which it appends to the text that toString shows.
		ClickEvent click = change.apply(Style.EMPTY).clickEvent();
		shown += click == null ? "" : " (" + click + ")";
		return this;
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return shown;
	}
}
