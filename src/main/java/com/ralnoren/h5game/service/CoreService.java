package com.ralnoren.h5game.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import game.h5.core.server.ServerManager;
import game.h5.core.util.NetworkUtils;
import b.f.a.e;

import java.util.concurrent.TimeUnit;

public class CoreService extends Service {

    public e server;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        server = b.f.a.a_2.a(this)
                .a(NetworkUtils.getLocalIpAddress())
                .a(8080)
                .a(10, TimeUnit.SECONDS)
                .a(new e.b_2() {
                    @Override
                    public void a() {
                        String ip = server.b().getHostAddress();
                        ServerManager.onServerStart(CoreService.this, ip);
                    }
                    
                    @Override
                    public void b() {
                        ServerManager.onServerStop(CoreService.this);
                    }

                    @Override
                    public void onException(Exception e) {
                        ServerManager.onServerError(CoreService.this, e.getMessage());
                    }
                })
                .a();
    }

    public final void startServer() {
        if (server.isRunning()) {
            ServerManager.onServerStart(this, server.b().getHostAddress());
        } else {
            server.a();
        }
    }

    public final void stopServer(){
        server.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startServer();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopServer();
        super.onDestroy();
    }
}
