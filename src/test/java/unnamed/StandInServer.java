/*
 * Runs stubs/CommunityServer.java as a child Java process on port 8787 and waits until it reports
 * listening; stop uses the process start saved, so start must come first.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * The community server stand-in from stubs/, started on the port the JAD names.
 */
final class StandInServer {
	private static Process process;

	static void start() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Merging stderr into stdout lets the loop below echo any server errors printed before the
		// listening line.
		process = new ProcessBuilder(java, "stubs/CommunityServer.java", "8787", "stubs/community.txt")
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		while (!(line = out.readLine()).startsWith("listening")) {
			System.out.println(line);
		}
	}

	static void stop() throws Exception {
		process.destroy();
		process.waitFor();
	}
}
