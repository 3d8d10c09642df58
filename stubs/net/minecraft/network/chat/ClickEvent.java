// Stand-in for Minecraft's ClickEvent.
package net.minecraft.network.chat;

public interface ClickEvent {
	record OpenFile(String path) implements ClickEvent {}

	record CopyToClipboard(String value) implements ClickEvent {}
}
