package com.ellabex.superfarm.module.main;

/**
 * Variable ids, numbered as in the other modules' BR so an id means the same name app-wide.
 */
public class BR {
    /**
     * Keep these ids in step with InnerBrLookup in this module's DataBinderMapperImpl.
     */
    public static final int _all = 0;

    public static final int balance = 1;

    public static final int config = 2;

    public static final int item = 3;
}
