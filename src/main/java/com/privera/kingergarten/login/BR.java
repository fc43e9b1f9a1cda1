package com.privera.kingergarten.login;

/** The login module's binding variable ids, as the data binding compiler would generate them. */
public class BR {
    public static final int _all = 0;
    public static final int clickProxy = 1;
    public static final int viewModel = 2;
    public static final int vm = 3;
}
