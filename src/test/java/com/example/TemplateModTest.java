/*
 * Starts one stub server for the whole class and drives it by typing console lines, checking what
 * it prints. type clears the one shared output buffer first, so it returns only the replies to
 * those lines. export checks the saved-file link that ends a reply and returns that file's text.
 */
package com.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

import org.junit.BeforeClass;
import org.junit.Test;

// The mod and its store are one per JVM, so each test has its own players.
public class TemplateModTest {
	/**
	 * Matches the bracketed UTC date and time, plus the space after it, that starts each logged
	 * entry.
	 */
	private static final String AT = "\\[\\d{4}(-\\d\\d){2} \\d\\d(:\\d\\d){2} UTC\\] ";
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static MinecraftServer server;
	private static String startLog;

	@BeforeClass
	public static void startServer() {
		PrintStream err = System.err;
		// Standard error is caught only while the server is built, because creating it first loads
		// the mod, so the mod's start-up message lands in startLog.
		System.setErr(new PrintStream(OUTPUT, true));
		server = new MinecraftServer(new PrintStream(OUTPUT, true));
		System.setErr(err);
		startLog = OUTPUT.toString();
	}

	private static String type(String... lines) {
		OUTPUT.reset();
		for (String line : lines) {
			server.console(line);
		}
		return OUTPUT.toString();
	}

	private static String export(String reply, String player) throws IOException {
		// The greedy start skips to the last "path=", which belongs to OpenFile, and the lazy
		// group stops at that link's closing bracket.
		String file = reply.replaceAll("(?s).*path=(.*?)\\].*", "$1");
		assertTrue(reply.endsWith(".\nSaved log export: [Open file] (OpenFile[path=" + file + "]) [Copy path] (CopyToClipboard[value=" + file + "])\n"));
		assertTrue(file.matches(Path.of("config").toAbsolutePath() + "/template-mod/exports/logs_" + player + "_\\d{8}_\\d{6}\\.txt"));
		return Files.readString(Path.of(file));
	}

	@Test
	public void loadsTheModFromItsMetadata() {
		assertTrue(startLog.contains("AAA command and login logging initialized."));
	}

	@Test
	public void recordsPlayerCommandsWithoutSlashBeforeTheyRun() {
		// Ann's three commands all fail, her own aaa query included, yet each is listed in order;
		// the console's query is not.
		assertTrue(type("join Ann", "Ann: /say hi", "Ann: /no", "Ann: /aaa get commands Ann", "aaa get commands Ann").matches("(Unknown or incomplete command\n){3}"
				+ "Found 3 command entries for Ann.\n" + AT + "/say hi\n" + AT + "/no\n" + AT + "/aaa get commands Ann\n"));
	}

	@Test
	public void neverRecordsPrivateMessagesOrConsoleCommands() {
		type("join Bea", "Bea: /Msg A", "aaa get commands Bea");
		// A count of zero here also shows that the console's first query was not recorded.
		assertEquals("Found 0 command entries for Bea.\n", type("aaa get commands Bea"));
	}

	@Test
	public void queriesTakeMinutesBeforeNowInEitherOrder() throws IOException {
		type("join Cal", "Cal: /say hi");
		assertTrue(type("aaa get commands Cal 5 0").startsWith("Found 1 "));
		assertTrue(type("aaa get commands Cal 0 5").startsWith("Found 1 "));
		// Both numbers are minutes back from now, so "5 0" and "0 5" cover the same five minutes,
		// and "5 10" misses the command just run.
		assertEquals("Found 0 command entries for Cal.\n", type("aaa get commands Cal 5 10"));
		assertTrue(export(type("aaa get logs Cal 5 10"), "cal").endsWith("\n\nNo login/logout entries found in this range.\n"));
	}

	@Test
	public void recordsJoinsAndLeavesAndExportsThem() throws IOException {
		String reply = type("join Dan", "leave Dan", "join Dan", "aaa get logs Dan");
		assertTrue(reply.startsWith("Found 3 login/logout entries for Dan.\n"));
		assertTrue(export(reply, "dan").matches("AAA Login/Logout Export\nPlayer: Dan\nFrom: .*\nTo: .*\n\n" + AT + "logged in\n" + AT + "logged out\n" + AT + "logged in\n"));
	}

	@Test
	public void userMistakesAreReportedAndTheServerGoesOn() {
		assertEquals("No player was found\nExpected an integer of at least 0, found '-1'\nUnknown or incomplete command\nFound 0 command entries for Fay.\n",
				type("join Fay", "aaa get commands Nobody", "aaa get commands Fay -1 5", "aaa get", "aaa get commands Fay"));
	}
}
