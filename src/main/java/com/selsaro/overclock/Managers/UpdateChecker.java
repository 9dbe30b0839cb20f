/*
 * Fetches Overclock's version list on an async scheduler task, takes the first version_number in
 * the reply as the latest release and caches it in a volatile field that both getters read. Until
 * checkAsync has finished successfully, the cached value is null and no update is reported.
 */
package com.selsaro.overclock.Managers;

import com.selsaro.overclock.Overclock;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;

/**
 * Asks Modrinth for Overclock's newest version. The address can be pointed elsewhere
 * with the system property {@code overclock.update-url}.
 */
public class UpdateChecker {

    private static final String VERSIONS_URL = "https://api.modrinth.com/v2/project/overclock-clearlag/version";
    // Modrinth lists versions newest first.
    private static final Pattern VERSION_NUMBER = Pattern.compile("\"version_number\"\\s*:\\s*\"([^\"]+)\"");

    private final Overclock plugin;
    private volatile String latestVersion;

    public UpdateChecker(Overclock plugin) {
        this.plugin = plugin;
    }

    public void checkAsync() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("overclock.update-url", VERSIONS_URL)))
                        .timeout(Duration.ofSeconds(10))
                        .header("User-Agent", "Overclock/" + plugin.getDescription().getVersion())
                        .build();
                HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
                Matcher matcher = VERSION_NUMBER.matcher(response.body());
                // Non-200 replies and bodies without the field are thrown here, so the one catch
                // logs every failure and keeps the previous value.
                if (response.statusCode() != 200 || !matcher.find()) {
                    throw new IllegalStateException("HTTP " + response.statusCode() + " without a version list");
                }
                latestVersion = matcher.group(1);
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
            }
        });
    }

    public boolean isUpdateAvailable() {
        String latest = latestVersion;
        // Any mismatch counts, so a local build newer than the published one also reports an
        // update.
        return latest != null && !latest.equals(plugin.getDescription().getVersion());
    }

    public String getLatestVersion() {
        return latestVersion;
    }
}
