package miui.preference;

/**
 * Stand-in for the ROM's miui.preference.PreferenceActivity, which only the phone's ROM provides:
 * the plain framework preference screen, with nothing of the ROM's look.
 */
public class PreferenceActivity extends android.preference.PreferenceActivity {
}
