// Stand-in for the Paper server (see README): the console, which holds every permission.
package standin;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

class ConsoleSender implements CommandSender {

    private final StandInServer server;

    ConsoleSender(StandInServer server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) { server.print("[console] " + StandInServer.plain(message)); }

    @Override
    public void sendMessage(Component message) { server.print("[console] " + StandInServer.plain(message)); }

    @Override
    public String getName() { return "CONSOLE"; }

    @Override
    public boolean isOp() { return true; }

    /**
     * Even a permission whose default is false passes, unlike Paper's console.
     */
    @Override
    public boolean hasPermission(String name) { return true; }
}
