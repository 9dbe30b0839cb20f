/*
 * Reads the prevent-moving-into-unloaded-chunks keys: an on switch, whether to send a message, and
 * the message text, which MessagesManager.parse turns into a Component, with a red default line.
 */
package com.selsaro.overclock.Services.ConfigServices;

import com.selsaro.overclock.Managers.MessagesManager;

import net.kyori.adventure.text.Component;

import org.bukkit.configuration.file.FileConfiguration;

public class StopUnloadChunksConfig {
    public boolean enabled;
    public boolean sendMessage;
    public Component message = Component.empty();

    public void load(FileConfiguration cfg) {
        enabled = ConfigHelper.getBoolean(cfg, "Modules.prevent-moving-into-unloaded-chunks.enabled", false);
        sendMessage = ConfigHelper.getBoolean(cfg, "Modules.prevent-moving-into-unloaded-chunks.send-msg", false);
        message = MessagesManager.parse(
                ConfigHelper.getString(cfg, "Modules.prevent-moving-into-unloaded-chunks.msg",
                        "<red>This chunk is not loaded yet, please wait</red>"));
    }
}
