package com.reyun.mobdna;

/** Stand-in for the Reyun device SDK, which is not served: receives the device id from MobMain.init. */
public interface RyInterface {
    void callback(String deviceId);
}
