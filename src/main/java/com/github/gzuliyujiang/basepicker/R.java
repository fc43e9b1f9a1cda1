package com.github.gzuliyujiang.basepicker;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int confirm_picker_cancel;
        public static final int confirm_picker_ok;
        public static final int confirm_picker_title;

        // Assigned in a static block, so the values are not compile-time constants.
        static {
            confirm_picker_cancel = 2131231050;
            confirm_picker_ok = 2131231051;
            confirm_picker_title = 2131231052;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int confirm_picker_header;

        static {
            confirm_picker_header = 2131427549;
        }

        private layout() {
        }
    }
}
