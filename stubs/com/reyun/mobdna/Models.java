package com.reyun.mobdna;

/** Stand-in for the Reyun device SDK, which is not served: cc() does nothing here. */
public class Models {
    public static void cc() {
    }
}
