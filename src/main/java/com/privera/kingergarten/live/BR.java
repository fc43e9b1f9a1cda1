package com.privera.kingergarten.live;

/** The live module's binding variable ids, as the data binding compiler would generate them. */
public class BR {
    public static final int _all = 0;
    public static final int click = 1;
    public static final int viewModel = 2;
}
