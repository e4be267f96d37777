/*
 * Drives the keypad of ActivityMainMenu and checks the converted amount after each key, the error
 * shown for a malformed number, and the swap button that reverses the pair.
 */
package veldatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Log;
import android.widget.EditText;

import com.mobile.xfatognfconverter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

/** The server's rates give 1 XAF = 15 GNF. */
public class ConvertTest extends AppTestBase {

    @Test
    public void keysConvertAndCorrectKeyRemovesLastCharacter() {
        ActivityMainMenu activity = start();
        // Typing 10.523 gives 10.523 × 15 = 157.845.
        click(activity, R.id.button1, R.id.button0, R.id.buttonpoint, R.id.button5, R.id.button2, R.id.button3);
        assertEquals("10.523", text(activity, R.id.edt_from));
        assertEquals("157.845", text(activity, R.id.txt_converted));
        // Two corrections remove the "3" and the "2", leaving 10.5, which gives 10.5 × 15 = 157.5.
        click(activity, R.id.buttoncorrect, R.id.buttoncorrect);
        assertEquals("10.5", text(activity, R.id.edt_from));
        assertEquals("157.5", text(activity, R.id.txt_converted));
        // Four corrections empty the four remaining characters, and the fifth acts on an empty
        // field; an empty amount shows "0".
        click(activity, R.id.buttoncorrect, R.id.buttoncorrect, R.id.buttoncorrect, R.id.buttoncorrect, R.id.buttoncorrect);
        assertEquals("", text(activity, R.id.edt_from));
        assertEquals("0", text(activity, R.id.txt_converted));
        // Each key converts; no conversion leaves a rate cursor open.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            // A close-guard error whose stack mentions convertAmount means a cursor opened during
            // a conversion was never closed.
            assertFalse(Log.getStackTraceString(open).contains("convertAmount"));
        }
    }

    @Test
    public void malformedAmountShowsInvalidFormat() {
        ActivityMainMenu activity = start();
        // "1..2" has two points, so parsing fails: the field shows the error and the result stays
        // empty.
        click(activity, R.id.button1, R.id.buttonpoint, R.id.buttonpoint, R.id.button2);
        assertEquals("Invalid number format", ((EditText) activity.findViewById(R.id.edt_from)).getError().toString());
        assertEquals("", text(activity, R.id.txt_converted));
        // Removing the "2" and the second point leaves "1.", which parses, clears the error and
        // gives 15.
        click(activity, R.id.buttoncorrect, R.id.buttoncorrect);
        assertNull(((EditText) activity.findViewById(R.id.edt_from)).getError());
        assertEquals("15", text(activity, R.id.txt_converted));
    }

    @Test
    public void swapReversesThePairAndNextTapRestoresIt() {
        ActivityMainMenu activity = start();
        click(activity, R.id.button1);
        click(activity, R.id.image_view);
        assertEquals("GNF", text(activity, R.id.amount_txt1));
        assertEquals("XAF", text(activity, R.id.amount_txt2));
        // After the swap the ratio is 1/15, shown to four decimals as 0.0667.
        assertEquals("0.0667", text(activity, R.id.txt_converted));
        click(activity, R.id.image_view);
        assertEquals("XAF", text(activity, R.id.amount_txt1));
        assertEquals("GNF", text(activity, R.id.amount_txt2));
        // The second tap restores XAF to GNF and the ratio of 15.
        assertEquals("15", text(activity, R.id.txt_converted));
    }
}
