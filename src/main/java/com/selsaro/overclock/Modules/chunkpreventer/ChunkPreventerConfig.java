/*
 * Holds the chunk preventer settings in public fields that load fills from the plugin
 * configuration, passing a default for each key: enabled true, message sending false, and a red
 * waiting text.
 */
package com.selsaro.overclock.Modules.chunkpreventer;

import com.selsaro.overclock.Managers.MessagesManager;
import com.selsaro.overclock.Utils.ConfigHelper;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;

public class ChunkPreventerConfig {

    public boolean enabled;
    public boolean sendMessage;
    /**
     * Starts empty so the field is never null before load runs; load replaces it with the parsed
     * configured text.
     */
    public Component message = Component.empty();

    public void load(FileConfiguration config) {
        enabled = ConfigHelper.getBoolean(config, "Modules.ChunkPreventer.enabled", true);
        sendMessage = ConfigHelper.getBoolean(config, "Modules.ChunkPreventer.send-msg", false);

        String rawMessage = ConfigHelper.getString(
                config,
                "Modules.ChunkPreventer.msg",
                "<red>This chunk is not loaded yet, please wait</red>"
        );
        message = MessagesManager.parse(rawMessage);
    }
}
