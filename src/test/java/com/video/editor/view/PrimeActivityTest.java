/*
 * Tests PrimeActivity's purchase screen. The status text follows the "is_one_time_pay" value in
 * the default shared preferences. Pressing buy shows an unavailable message and leaves that value
 * unset. A value set before the screen opens shows as paid.
 */
package com.video.editor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nice.video.editor.R;

@RunWith(RobolectricTestRunner.class)
public class PrimeActivityTest {

    @Test
    public void buyingLeavesThePaidOptionsLocked() {
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        TextView status = prime.findViewById(R.id.tv_prime_status);
        // With nothing stored, the screen starts showing the unpaid text.
        assertEquals(prime.getString(R.string.editor_prime_unpaid), status.getText().toString());

        prime.findViewById(R.id.btn_prime_buy).performClick();

        // After buy, the text reads unavailable.
        assertEquals(prime.getString(R.string.editor_prime_unavailable), status.getText().toString());
        // The paid flag stays false after buy.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(prime).getBoolean("is_one_time_pay", false));
        prime.findViewById(R.id.iv_prime_close).performClick();
        // The close button finishes the activity.
        assertTrue(prime.isFinishing());
    }

    @Test
    public void aPurchaseMadeElsewhereShows() {
        // The flag is written before the activity is built, so the screen sees it as it sets up.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("is_one_time_pay", true).apply();
        PrimeActivity prime = Robolectric.buildActivity(PrimeActivity.class).setup().get();
        TextView status = prime.findViewById(R.id.tv_prime_status);
        assertEquals(prime.getString(R.string.editor_prime_paid), status.getText().toString());
    }
}
