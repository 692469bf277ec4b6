package miui.app;

/**
 * Stand-in for the ROM's miui.app.Activity, which only the phone's ROM provides: the plain
 * framework activity.
 */
public class Activity extends android.app.Activity {
}
