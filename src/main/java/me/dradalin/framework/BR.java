package me.dradalin.framework;

/**
 * This library declares no binding variables.
 */
public class BR {
    public static final int _all = 0;
}
