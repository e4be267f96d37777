/*
 * Builds one text line for each entry in AMOUNTS, each amount multiplied by the ratio from the
 * launching intent, and shows all the lines in a single text view.
 */
package veldatro;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mobile.xfatognfconverter.R;

import java.text.DecimalFormat;

/** Lists what common amounts of the from currency give at the ratio passed as "lastRate". */
public class RatesActivity extends Activity {
    private static final int[] AMOUNTS = {1, 5, 10, 50, 100, 500, 1000, 5000, 10000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rates);
        // Without the extra the ratio is 0, so every line gives zero.
        double ratio = getIntent().getDoubleExtra("lastRate", 0);
        // Allows at most four decimals and drops trailing zeros: at ratio 15, the amount 5 gives
        // the line "5 = 75".
        DecimalFormat df = new DecimalFormat("#.####");
        StringBuilder lines = new StringBuilder();
        for (int amount : AMOUNTS) {
            // Every line ends in a newline, so the trim that follows removes the last one.
            lines.append(amount).append(" = ").append(df.format(amount * ratio)).append('\n');
        }
        ((TextView) findViewById(R.id.rates_list)).setText(lines.toString().trim());
    }
}
