/*
 * Tests the bank screen: deposits, withdrawals, closing an account and interest paid every 30
 * days. bank stores a profile whose interestDate lies daysSinceInterest days before its age and
 * starts the screen. type enters an amount and clicks a button. Checks read the toast, the shown
 * values, the screen's userData and the stored profile.
 */
package com.ralladex.homeless.activities.earn;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralladex.homeless.GameTestBase;
import com.ralladex.homeless.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.data.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CentralBankTest extends GameTestBase {

    private CentralBankActivity bank(long cash, long bank, long amount, int daysSinceInterest) {
        UserProfile p = new UserProfile();
        p.cash = cash;
        p.bank = bank;
        p.amount = amount;
        // Setting interestDate before p.age fixes how far into the 30-day period the account
        // starts; for example, 28 leaves 2 days to go.
        p.interestDate = p.age - daysSinceInterest;
        saveProfile(p);
        return start(CentralBankActivity.class);
    }

    private static void type(CentralBankActivity screen, String amount, int button) {
        ((EditText) screen.findViewById(R.id.edit_amount)).setText(amount);
        screen.findViewById(button).performClick();
        idle();
    }

    @Test
    public void depositMovesCashIntoTheBankAndStartsInterest() {
        // Depositing 500 of 1000 cash into an empty account leaves cash and bank at 500 each and
        // makes amount 5, a hundredth of the balance. The deposit also sets interestDate, so the
        // info text counts a full 30 days.
        CentralBankActivity screen = bank(1000, 0, 0, 0);
        type(screen, "500", R.id.button_deposit);
        assertEquals("Deposited $500", lastToast());
        assertEquals("$500", text(screen, R.id.text_cash_value));
        assertEquals("$500", text(screen, R.id.text_bank_value));
        assertEquals("", text(screen, R.id.edit_amount));
        assertEquals("Interest is paid in 30 days", text(screen, R.id.text_info));
        UserProfile saved = profile();
        assertEquals(500, saved.cash);
        assertEquals(500, saved.bank);
        assertEquals(5, saved.amount);
        assertEquals(6571, saved.interestDate);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_04", false));
    }

    @Test
    public void badAmountsAreRefusedAndNothingMoves() {
        CentralBankActivity screen = bank(1000, 0, 0, 0);
        // The minimum opening deposit is 200, formatted into text_bank_info.
        String minimum = app.getString(R.string.text_bank_info, 200L);
        // Empty and below-200 deposits get the minimum message, a 5000 deposit exceeds the 1000
        // cash, and both withdrawals fail on the empty account; none of these change cash or bank.
        type(screen, "", R.id.button_deposit);
        assertEquals(minimum, lastToast());
        type(screen, "150", R.id.button_deposit);
        assertEquals(minimum, lastToast());
        type(screen, "5000", R.id.button_deposit);
        assertEquals("Invalid deposit", lastToast());
        type(screen, "", R.id.button_withdraw);
        assertEquals("Invalid withdrawal", lastToast());
        type(screen, "10", R.id.button_withdraw);
        assertEquals("Invalid withdrawal", lastToast());
        assertEquals(0, screen.userData.bank);
        assertEquals(1000, screen.userData.cash);
        assertEquals("$1,000", text(screen, R.id.text_cash_value));

        // Once 200 has opened the account, zero is still refused but 50 is accepted, so the 200
        // minimum applies only to opening; bank ends at 250.
        type(screen, "200", R.id.button_deposit);
        type(screen, "0", R.id.button_deposit);
        assertEquals("Invalid deposit", lastToast());
        type(screen, "50", R.id.button_deposit);
        assertEquals(250, profile().bank);
    }

    @Test
    public void withdrawingBelowTheMinimumAsksToCloseAndClosingPaysAllOut() {
        // With 1000 in the bank, withdrawing 800 leaves 200; taking 100 more would drop below the
        // 200 minimum, so the screen asks whether to close the account instead.
        CentralBankActivity screen = bank(0, 1000, 10, 1);
        type(screen, "800", R.id.button_withdraw);
        assertEquals("Withdrew $800", lastToast());
        assertEquals(800, profile().cash);
        assertEquals(200, profile().bank);

        type(screen, "100", R.id.button_withdraw);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog and leaves the 200 untouched.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(200, screen.userData.bank);

        type(screen, "100", R.id.button_withdraw);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming closes the account: all 200 is paid out, cash goes from 800 to 1000, and
        // bank, amount and interestDate are all cleared to 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Account closed: $200 paid out", lastToast());
        assertEquals("$1,000", text(screen, R.id.text_cash_value));
        assertEquals("$0", text(screen, R.id.text_bank_value));
        UserProfile saved = profile();
        assertEquals(1000, saved.cash);
        assertEquals(0, saved.bank);
        assertEquals(0, saved.amount);
        assertEquals(0, saved.interestDate);
    }

    @Test
    public void interestIsPaidEvery30DaysAndOnlyOneDayIsSingular() {
        // The account starts 28 days into the period, and each deposit passes one day. The first
        // deposit leaves 1 day (singular), and the second reaches day 30, pays the amount of 10
        // and restarts the count. Bank goes 1000 + 10 + 10 + 10 = 1030, and interestDate equals
        // the age.
        CentralBankActivity screen = bank(100, 1000, 10, 28);
        assertEquals("Interest is paid in 2 days", text(screen, R.id.text_info));
        type(screen, "10", R.id.button_deposit);
        assertEquals("Interest is paid in 1 day", text(screen, R.id.text_info));
        type(screen, "10", R.id.button_deposit);
        assertEquals("Interest is paid in 30 days", text(screen, R.id.text_info));
        assertEquals("$1,030", text(screen, R.id.text_bank_value));
        UserProfile saved = profile();
        assertEquals(1030, saved.bank);
        assertEquals(10, saved.amount);
        assertEquals(saved.age, saved.interestDate);

        // 60 days pays two periods, 1000 + 2 × 10 = 1020; 89 days still pays only two, since the
        // third period is not complete.
        screen = bank(0, 1000, 10, 60);
        assertEquals(1020, profile().bank);
        bank(0, 1000, 10, 89);
        assertEquals(1020, profile().bank);
        // Reads the screen from the 60-day case, because the 89-day call's screen is discarded.
        assertEquals("Interest is paid in 30 days", text(screen, R.id.text_info));
    }
}
