// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica.mobileffmpeg), which is not served: runs the
// host's ffmpeg binary with the same arguments, feeds Config's statistics callback from ffmpeg's
// "-progress" output and returns ffmpeg's exit code. Interrupting the calling thread stops ffmpeg.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts ffmpeg as a child process, whereas the library runs it in-process through native code. A
 * failed start or a read error therefore returns 1. The added options make ffmpeg ignore stdin and
 * write key=value progress blocks to stdout, and each block ends with a progress= line. Stderr
 * only goes to the log.
 */
public class FFmpeg {

    static final String TAG = "mobile-ffmpeg";

    public static int execute(String command) {
        return execute(parseArguments(command));
    }

    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            Log.e(TAG, "ffmpeg did not start", e);
            return 1;
        }
        try {
            process.getOutputStream().close();
        } catch (IOException ignored) {
        }
        Thread log = log(process.getErrorStream());
        try (BufferedReader progress = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            int time = 0;
            String line;
            while ((line = progress.readLine()) != null) {
                if (line.startsWith("out_time=")) {
                    time = parseTime(line.substring("out_time=".length()), time);
                } else if (line.startsWith("progress=")) {
                    Config.statistics(new Statistics(time));
                }
            }
            int rc = process.waitFor();
            log.join();
            return rc;
        } catch (InterruptedException e) {
            // Cancelling works by interrupting the calling thread here; the library's FFmpeg has a
            // cancel() method, which this class lacks.
            process.destroy();
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        } catch (IOException e) {
            process.destroy();
            return 1;
        }
    }

    /** Splits a command line on spaces; text in single or double quotes is one argument, without its quotes. */
    static String[] parseArguments(String command) {
        List<String> arguments = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArgument = false;
        char quote = 0;
        for (char c : command.toCharArray()) {
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '\'' || c == '"') {
                quote = c;
                inArgument = true;
            } else if (c == ' ' || c == '\t' || c == '\n') {
                if (inArgument) {
                    arguments.add(current.toString());
                    current.setLength(0);
                    inArgument = false;
                }
            } else {
                current.append(c);
                inArgument = true;
            }
        }
        if (inArgument) {
            arguments.add(current.toString());
        }
        return arguments.toArray(new String[0]);
    }

    /** "HH:MM:SS.micros" in milliseconds; the last value when ffmpeg has none yet ("N/A" or negative). */
    private static int parseTime(String value, int last) {
        String[] parts = value.trim().split(":");
        if (parts.length != 3 || value.startsWith("-")) {
            return last;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600.0 + Integer.parseInt(parts[1]) * 60.0 + Double.parseDouble(parts[2]);
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return last;
        }
    }

    /** Copies a stream of the process to the log line by line (which also keeps its pipe from filling). */
    static Thread log(InputStream stream) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.d(TAG, line);
                }
            } catch (IOException ignored) {
            }
        }, "mobile-ffmpeg-log");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
