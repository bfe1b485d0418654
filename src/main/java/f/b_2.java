package f;

import android.content.DialogInterface;
import android.view.View;

/** The parameters an {@link f_2} builds its dialog from. */
public class b_2 {
    /** Title. */
    public CharSequence d;
    /** Positive button text. */
    public CharSequence f;
    /** Positive button listener. */
    public DialogInterface.OnClickListener g;
    /** Content view. */
    public View k;
}
