// Stand-in for the Mixin runtime: Commands calls injectHead in place of woven code.
package org.spongepowered.asm.mixin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Mixins {
	private static final List<Method> HANDLERS = new ArrayList<>();

	public static void addConfiguration(String config) throws Exception {
		try (var reader = new InputStreamReader(Mixins.class.getResourceAsStream("/" + config))) {
			JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
			for (JsonElement name : json.getAsJsonArray("mixins")) {
				HANDLERS.addAll(List.of(Class.forName(json.get("package").getAsString() + "." + name.getAsString()).getDeclaredMethods()));
			}
		}
	}

	// Runs the @Inject(method, at = @At("HEAD")) handlers of target's mixins.
	public static void injectHead(Class<?> target, String method, Object... args) {
		Object[] handlerArgs = Arrays.copyOf(args, args.length + 1);
		handlerArgs[args.length] = new CallbackInfo();
		for (Method handler : HANDLERS) {
			Mixin mixin = handler.getDeclaringClass().getAnnotation(Mixin.class);
			Inject inject = handler.getAnnotation(Inject.class);
			if (inject != null && Arrays.asList(mixin.value()).contains(target) && inject.method().equals(method)
					&& inject.at().value().equals("HEAD")) {
				try {
					handler.setAccessible(true);
					// Each call builds a new mixin instance, and all handlers share one
					// CallbackInfo; that class has no cancel here, so a handler cannot stop
					// performCommand as woven Mixin code can.
					handler.invoke(handler.getDeclaringClass().getDeclaredConstructor().newInstance(), handlerArgs);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
