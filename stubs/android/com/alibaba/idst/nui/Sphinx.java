// Part of the Alibaba NUI speech SDK stand-in (com.alibaba.idst.nui, see NativeNui): runs Debian's
// pocketsphinx (pocketsphinx_continuous with the pocketsphinx-en-us model) on raw 16 kHz mono
// 16-bit PCM and reads its utterances back as sentences with their times.
package com.alibaba.idst.nui;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Sphinx {
    /** One utterance: its text, the times of its first and last word, their mean posterior. */
    static final class Sentence {
        final String text;
        int beginMs = -1;
        int endMs;
        double confidence;
        private int words;

        Sentence(String text) {
            this.text = text;
        }
    }

    interface Listener {
        void sentence(Sentence s);
    }

    // "-time yes" prints, after each utterance's text, one line per segment: word start end posterior
    private static final Pattern SEGMENT = Pattern.compile("(\\S+) (\\d+\\.\\d+) (\\d+\\.\\d+) (\\S+)");

    private Sphinx() {
    }

    /**
     * A recognizer reading raw PCM from input (a path, or /dev/stdin to be fed by the caller);
     * silenceMs of silence end an utterance (0: pocketsphinx's own default).
     */
    static Process start(String input, int silenceMs) throws IOException {
        List<String> cmd = new ArrayList<>(List.of("pocketsphinx_continuous", "-infile", input, "-time", "yes", "-logfn", "/dev/null"));
        if (silenceMs > 0) cmd.addAll(List.of("-vad_postspeech", String.valueOf(Math.max(1, silenceMs / 10))));
        return new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    /** Reads the recognizer's output to its end, handing on each utterance with words in it. */
    static void read(Process p, Listener listener) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        Sentence current = null;
        for (String line; (line = in.readLine()) != null; ) {
            Matcher m = SEGMENT.matcher(line.trim());
            if (!m.matches()) {
                finish(current, listener);
                current = new Sentence(line.trim());
                continue;
            }
            if (current == null) continue;
            String word = m.group(1);
            if ("</s>".equals(word)) {
                finish(current, listener);
                current = null;
            } else if (!word.startsWith("<") && !word.startsWith("[") && !word.startsWith("+")) {
                int start = (int) Math.round(Double.parseDouble(m.group(2)) * 1000);
                if (current.beginMs < 0) current.beginMs = start;
                current.endMs = (int) Math.round(Double.parseDouble(m.group(3)) * 1000);
                current.confidence += parse(m.group(4));
                current.words++;
            }
        }
        finish(current, listener);
    }

    private static void finish(Sentence s, Listener listener) {
        if (s == null || s.text.isEmpty() || s.words == 0) return;
        s.confidence = Math.min(1, s.confidence / s.words);
        listener.sentence(s);
    }

    private static double parse(String posterior) {
        try {
            return Double.parseDouble(posterior);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
