/*
 * Runs a Debian command line for the ffmpeg shadows (what the native fftools library does on a
 * device): stdin closed, stdout discarded, each stderr line handed on, the exit code returned.
 */
package com.talvovan.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

final class HostTool {
    private HostTool() {}

    static int run(String[] argv, Consumer<String> stderrLine) {
        try {
            Process p = new ProcessBuilder(argv)
                    .redirectInput(ProcessBuilder.Redirect.from(new java.io.File("/dev/null")))
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                    .start();
            try (BufferedReader err = new BufferedReader(
                    new InputStreamReader(p.getErrorStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = err.readLine()) != null; ) stderrLine.accept(line + "\n");
            }
            return p.waitFor();
        } catch (java.io.IOException e) {
            stderrLine.accept(e.toString());
            return -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }
}
