/*
 * Relays the embedded server's state from CoreService to MainActivity by broadcast. The static on*
 * methods pack a command code and a message into an Intent with ACTION. An instance that
 * MainActivity registered turns each code into one call on the activity. The broadcast is not
 * sticky, so register must run before startServer or the start announcement is lost. unregister
 * must follow a matching register, since Android rejects unregistering a receiver it does not
 * hold.
 */
package game.h5.core.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralnoren.h5game.MainActivity;
import com.ralnoren.h5game.service.CoreService;

/** Carries CoreService's status to MainActivity as a broadcast. */
public class ServerManager extends BroadcastReceiver {
    private static final String ACTION = "game.h5.core.server.STATUS";
    private static final String CMD_KEY = "CMD_KEY";
    private static final String MESSAGE_KEY = "MESSAGE_KEY";

    private static final int CMD_VALUE_START = 1;
    private static final int CMD_VALUE_ERROR = 2;
    private static final int CMD_VALUE_STOP = 4;

    public static void onServerStart(Context context, String hostAddress) {
        sendBroadcast(context, CMD_VALUE_START, hostAddress);
    }

    public static void onServerError(Context context, String error) {
        sendBroadcast(context, CMD_VALUE_ERROR, error);
    }

    public static void onServerStop(Context context) {
        // A stop carries no message; the STOP branch never reads it.
        sendBroadcast(context, CMD_VALUE_STOP, null);
    }

    private static void sendBroadcast(Context context, int cmd, String message) {
        Intent broadcast = new Intent(ACTION);
        broadcast.putExtra(CMD_KEY, cmd);
        broadcast.putExtra(MESSAGE_KEY, message);
        context.sendBroadcast(broadcast);
    }

    private final MainActivity activity;
    /**
     * Built once and reused. Starting a service that already runs only delivers another start
     * command to it, which is how the server is asked to announce itself again.
     */
    private final Intent service;

    public ServerManager(MainActivity activity) {
        this.activity = activity;
        service = new Intent(activity, CoreService.class);
    }

    public void register() {
        activity.registerReceiver(this, new IntentFilter(ACTION));
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    public void startServer() {
        activity.startService(service);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the switch; it is null for a stop or for any broadcast without a message.
        String message = intent.getStringExtra(MESSAGE_KEY);
        // A broadcast without CMD_KEY reads as 0, which matches no case and is ignored.
        switch (intent.getIntExtra(CMD_KEY, 0)) {
            case CMD_VALUE_START:
                // Here message is the hostAddress that was given to onServerStart.
                activity.loadGameUrl(message);
                break;
            case CMD_VALUE_ERROR:
                activity.logServerError(message);
                break;
            case CMD_VALUE_STOP:
                activity.resetState();
                break;
        }
    }
}
