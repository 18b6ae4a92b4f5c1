/*
 * Checks that back on MainActivity asks first: the no button only closes the dialog, and yes
 * finishes the activity.
 */
package dralara.app.dictionary2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExitTest extends AppTest {
    @Test
    public void backAsksBeforeExiting() {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tx_noE).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // Each back press opens a new dialog, so this answer is given on the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_yesE).performClick();
        assertTrue(main.isFinishing());
    }
}
