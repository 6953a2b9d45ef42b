/*
 * Android service that runs an AndServer web server on the device's local IP address, port 8080,
 * with a 10-second timeout. The server is built in onCreate, started from onStartCommand and shut
 * down in onDestroy. Its start, stop and error events go to ServerManager's static callbacks, with
 * the host address passed on start.
 */
package com.ralnoren.h5game.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import game.h5.core.server.ServerManager;
import game.h5.core.util.NetworkUtils;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;

import java.util.concurrent.TimeUnit;

public class CoreService extends Service {

    public Server server;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        server = AndServer.webServer(this)
                .inetAddress(NetworkUtils.getLocalIpAddress())
                .port(8080)
                .timeout(10, TimeUnit.SECONDS)
                .listener(new Server.ServerListener() {
                    @Override
                    public void onStarted() {
                        String ip = server.getInetAddress().getHostAddress();
                        ServerManager.onServerStart(CoreService.this, ip);
                    }
                    
                    @Override
                    public void onStopped() {
                        ServerManager.onServerStop(CoreService.this);
                    }

                    @Override
                    public void onException(Exception e) {
                        ServerManager.onServerError(CoreService.this, e.getMessage());
                    }
                })
                .build();
    }

    public final void startServer() {
        // If the server is already running, it reports the current address again instead of
        // calling startup, so a repeated start still delivers the IP.
        if (server.isRunning()) {
            ServerManager.onServerStart(this, server.getInetAddress().getHostAddress());
        } else {
            server.startup();
        }
    }

    public final void stopServer(){
        server.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand and starts the server again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }
}
