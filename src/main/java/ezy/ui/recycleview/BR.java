package ezy.ui.recycleview;

/**
 * This library declares no binding variables.
 */
public class BR {
    public static final int _all = 0;
}
