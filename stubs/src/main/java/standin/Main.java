// Stand-in for the Paper server (see README): the start. Loads the plug-in jar as a server loads its
// plugins/ folder, enables it, reads console lines from standard input until it ends, then stops.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Main {

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("Usage: java -jar paper-stand-in.jar PLUGIN.jar [SERVER_FOLDER] < console-lines");
            System.exit(2);
        }
        StandInServer server = new StandInServer(new File(args.length > 1 ? args[1] : "run"), System.out::println);
        // Only this one jar is loaded, while Paper loads every jar in plugins/.
        server.loadPlugin(new File(args[0]));
        server.enablePlugins();
        Console console = new Console(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) console.run(line);
        server.shutdown();
    }
}
