/*
 * Integer ids of the bindable variables; DataBinderMapperImpl's InnerBrLookup maps each one back
 * to its name.
 */
package com.ellabex.superfarm.module.game;

public class BR {
    public static final int _all = 0;

    public static final int balance = 1;

    public static final int config = 2;

    public static final int item = 3;
}
