package com.privera.kingergarten.campus;

/** The campus module's binding variable ids, as the data binding compiler would generate them. */
public class BR {
    public static final int _all = 0;
    public static final int click = 1;
    public static final int clickProxy = 2;
    public static final int clickhandler = 3;
    public static final int homework = 4;
    public static final int viewModel = 5;
    public static final int viewmodel = 6;
    public static final int vm = 7;
}
