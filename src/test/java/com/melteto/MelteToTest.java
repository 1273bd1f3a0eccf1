/*
 * Drives the MelteTo plug-in built into target/classes through org.bukkit.Server: each test feeds
 * scripted console and player lines, then checks the printed text and the saved config.yml. Every
 * run() call loads a new Server and plug-in instance over the same temporary root. Settings
 * written to config.yml therefore carry from one run to the next, while the plug-in's in-memory
 * state starts over. Lines beginning "edit " are consumed by the test to rewrite a config key
 * between server lines.
 */
package com.melteto;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MelteToTest {
    /**
     * JUnit gives each test method a fresh empty directory, so no config.yml survives from another
     * test.
     */
    @TempDir
    File root;

    /**
     * Returns everything the server printed, one message per line; a null from the reader ends the
     * loop, so the plug-in is disabled after the last scripted line.
     */
    private String run(String... lines) throws Exception {
        Iterator<String> next = List.of(lines).iterator();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only readLine is overridden, and it is the only method Server.run calls, so the null
        // reader underneath is never read.
        new Server(new File("target/classes"), root).run(new BufferedReader(Reader.nullReader()) {
            @Override
            public String readLine() throws IOException {
                String line = next.hasNext() ? next.next() : null;
                // An edit line needs a colon after the key; for "edit print-msgs-console: false"
                // the key is print-msgs-console and the whole matching line becomes
                // "print-msgs-console: false".
                if (line == null || !line.startsWith("edit ")) return line;
                String key = line.substring(5, line.indexOf(':'));
                // The (?m) anchor limits the match to a line that starts with the key; the reload
                // test sends /melteto reload after an edit to make the change take effect in the
                // same run.
                Files.writeString(config(), Files.readString(config()).replaceAll("(?m)^" + key + ":.*", line.substring(5)));
                // Recursing skips the edit line, so the server only ever receives real input
                // lines.
                return readLine();
            }
        }, new PrintStream(out, true, UTF_8));
        return out.toString(UTF_8);
    }

    private Path config() {
        return root.toPath().resolve("plugins/MelteTo/config.yml");
    }

    @Test
    void startAndStop() throws Exception {
        assertEquals("MelteTo >> Plugin enabled.\nMelteTo >> Plugin disabled.\n", run());
        assertTrue(Files.readString(config()).contains("type-of-blocking: NO_SHOW_WARN"));
        run("edit print-msgs-console: false");
        // The console setting written in the previous run still applies, leaving only the warning
        // sent to the player.
        assertEquals("bob: Please avoid using inappropriate language.\n", run("bob: heck"));
    }

    @Test
    void chatFilter() throws Exception {
        String out = run("bob: what the HECK", "bob: hello");
        // HECK in capitals is caught; player messages print as "name: text", and only uncancelled
        // chat prints as "<name> text".
        assertTrue(out.contains(">> bob used the blacklisted word heck\nbob: Please avoid using inappropriate language.\n<bob> hello"));
        run("edit type-of-blocking: BLOCK_SHOW_MESSAGE");
        assertTrue(run("bob: heck").contains("bob: Your message was blocked"));
        run("edit custom-message: '&cNo swearing'");
        // Server.print drops section-sign codes, so the translated &c does not appear in the
        // output.
        assertTrue(run("bob: heck").contains("bob: No swearing"));
        run("edit type-of-blocking: BLOCK_SHOW_NOTHING");
        assertFalse(run("bob: heck").contains("bob:"));
    }

    @Test
    void reload() throws Exception {
        // Player objects hold no permission, so bob's toggle is refused with the no-perms text
        // read after the reload.
        assertTrue(run("edit no-perms: '&cNope'", "/melteto reload", "bob: /melteto toggle").contains("reloaded.\nbob: Nope"));
    }

    @Test
    void toggle() throws Exception {
        String out = run("/melteto toggle", "bob: heck", "bob: /melteto toggle", "/melteto toggle", "amy: heck");
        // Console turns the filter off so bob's swear passes, bob cannot toggle, console turns it
        // back on and amy's message is blocked.
        assertTrue(out.contains("DISABLED\n<bob> heck\nbob: MelteTo >> You do not have permission to do that.\nMelteTo >> MelteTo is now ENABLED"));
        assertFalse(out.contains("<amy>"));
    }

    @Test
    void status() throws Exception {
        assertTrue(run("/melteto status").contains("Status: ENABLED\nMelteTo >> Blacklisted words: 2\n"));
    }

    @Test
    void check() throws Exception {
        // The name is echoed as typed, and check without a name prints usage.
        assertTrue(run("/melteto check Bob", "/melteto check").contains("Bob is not bypassing the filter.\nMelteTo >> Usage: /melteto check"));
    }

    @Test
    void blacklistWord() throws Exception {
        // Gosh is stored in lower case, so adding gosh again reports a duplicate and bob's chat is
        // cancelled.
        String out = run("/blacklist word Gosh", "/melteto word gosh", "/blacklist word", "bob: oh gosh");
        assertTrue(out.contains("'gosh' added to blacklist.\nMelteTo >> Word already exists in the blacklist.\nMelteTo >> Usage: /blacklist"));
        assertFalse(out.contains("<bob>"));
        assertTrue(Files.readString(config()).contains("gosh"));
    }

    @Test
    void listWords() throws Exception {
        assertTrue(run("/blacklisted words").contains("Blacklisted Words: darn, heck"));
        assertTrue(run("/melteto words").contains("Blacklisted Words: darn, heck"));
    }

    @Test
    void removeWord() throws Exception {
        // Removal ignores case; both /remove forms without a word print the same usage, and darn
        // then passes as chat.
        String out = run("/remove blacklist DARN", "/melteto remove blacklist darn", "/remove blacklist", "/remove", "bob: darn");
        assertTrue(out.contains("'darn' from blacklist.\nMelteTo >> Word not found in the blacklist.\nMelteTo >> Usage: /remove blacklist <word>\n"
                + "MelteTo >> Usage: /remove blacklist <word>\n<bob> darn"));
        assertFalse(Files.readString(config()).contains("darn"));
    }

    @Test
    void allowBypass() throws Exception {
        // Bob is stored as bob, so the second allow is a duplicate; once allowed, bob's swear
        // prints as normal chat.
        String out = run("/allow bypass Bob", "/melteto allow bypass bob", "/allow", "bob: heck", "/melteto check bob");
        assertTrue(out.contains("'bob' can now bypass the filter.\nMelteTo >> Player is already allowed to bypass.\nMelteTo >> Usage: /allow"
                + " bypass <player>\n<bob> heck\nMelteTo >> bob is allowed to bypass"));
        assertTrue(Files.readString(config()).contains("bob"));
    }

    @Test
    void otherSubcommands() throws Exception {
        // Bare /melteto prints the subcommand list, and blacklist under /melteto points to the
        // standalone command.
        assertTrue(run("/melteto", "/melteto foo", "/melteto blacklist word").contains("Use /melteto reload|status|toggle|check <player>\n"
                + "MelteTo >> Unknown subcommand.\nMelteTo >> Use /blacklist word <word> directly."));
    }
}
