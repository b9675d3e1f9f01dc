// Stand-in for mobile-ffmpeg's FFmpeg (com.arthenica.mobileffmpeg), which Maven Central does not
// serve: it runs the machine's ffmpeg program (Debian's package) on the command's arguments.
package com.arthenica.mobileffmpeg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {
    private static final Pattern ARGUMENT = Pattern.compile("'([^']*)'|(\\S+)");

    /**
     * Blocks until ffmpeg ends and returns its exit code. Single quotes group one argument.
     */
    public static int execute(String command) {
        List<String> arguments = new ArrayList<>();
        arguments.add("ffmpeg");
        Matcher matcher = ARGUMENT.matcher(command);
        while (matcher.find()) {
            arguments.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
        }
        try {
            return new ProcessBuilder(arguments).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return Config.RETURN_CODE_CANCEL;
        }
    }
}
