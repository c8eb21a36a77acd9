package com.ixrivik.MultimodeBilling.ui;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int exit_touming=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class id {
        public static final int et=0x7f060001;
        public static final int mbutton=0x7f060002;
        public static final int text1=0x7f060000;
    }
    public static final class layout {
        public static final int demo=0x7f030000;
        public static final int inputdialog=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
    public static final class style {
        public static final int SearchDialog=0x7f050000;
    }
}
