package miui;

/**
 * Stand-in for the ROM's resource ids, which only the phone's ROM provides. The settings theme is
 * a framework light theme; the field is not final, so callers read it at run time.
 */
public final class R {
    public static final class style {
        public static int Theme_Light_Settings = android.R.style.Theme_DeviceDefault_Light;
    }
}
