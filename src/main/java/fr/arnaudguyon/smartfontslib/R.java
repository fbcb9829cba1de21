package fr.arnaudguyon.smartfontslib;

public final class R {
    public static final class styleable {
        public static final int TextView_smart_font = 0;
        public static final int[] TextView = {
                0x7f03014a
        };
    }

}
