/*
 * Robolectric tests that drive the payment-card screens as a user would. A test signs in, opens
 * the payment method list from the account screen, then opens the new-card form or a saved card's
 * edit form, fills the fields, picks an expiry in the picker dialog and submits through the menu.
 * paymentMethods, listTexts and addCard are shared with other tests so they can start from a list
 * that holds one saved card. The list's texts are read after a fresh layout each time. Expected
 * expiry texts are computed from the current year, so the assertions keep working as years pass.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.databinding.AddCreditCardBinding;
import com.zalmeria.android.foodlerapp.ui.payment.EditCreditCardActivity;
import com.zalmeria.android.foodlerapp.ui.payment.EditPaymentMethodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

import io.card.payment.CardIOActivity;

@RunWith(RobolectricTestRunner.class)
public class CardFormJobsTest {

    /** Signs in from the start and opens the payment methods from the account screen. */
    public static EditPaymentMethodsActivity paymentMethods() {
        AccountActivity account = AccountJobsTest.account();
        AppDriver.click(account.findViewById(R.id.credit_cards));
        return AppDriver.next(account, EditPaymentMethodsActivity.class);
    }

    /** The texts the payment method list shows, after laying it out. */
    public static List<String> listTexts(EditPaymentMethodsActivity list) {
        RecyclerView view = list.findViewById(R.id.list);
        // The list is measured and laid out at a fixed 1080x1920 before its texts are read. A
        // RecyclerView creates its row views only during layout, so rows added since the last pass
        // would otherwise be missing from the texts.
        view.measure(0, 0);
        view.layout(0, 0, 1080, 1920);
        return AppDriver.visibleTexts(view);
    }

    private static NewCreditCardActivity newCardForm(EditPaymentMethodsActivity list) {
        // The new-card entry lives in the list's header binding, not in the rows.
        AppDriver.click(list.getHeader().newcard);
        return AppDriver.next(list, NewCreditCardActivity.class);
    }

    /** Picks an expiry in the form's month/year picker; yearIndex 0 is this year. */
    private static void pickExpiry(AddCreditCardBinding form, int month, int yearIndex) {
        AppDriver.click(form.expiration);
        // The picker is taken as the latest dialog, so the click on expiration above must be what
        // opened it. picker1 is zero-based, so the 1-based month is lowered by one: June (6) sets
        // value 5.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.picker1)).setValue(month - 1);
        ((NumberPicker) picker.findViewById(R.id.picker2)).setValue(yearIndex);
        // The choice reaches the form only when the positive button is clicked; dismissing the
        // dialog any other way would leave the expiry unset.
        AppDriver.click(((AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE));
    }

    private static void fill(AddCreditCardBinding form, String number, String ccv, String zip) {
        form.cardnumber.setText(number);
        form.ccv.setText(ccv);
        form.zip.setText(zip);
    }

    private static void save(Activity form) {
        // clickMenuItem returns false when no item with that id could be clicked. Asserting on it
        // makes a missing submit action fail here rather than at a later check.
        assertTrue(Shadows.shadowOf(form).clickMenuItem(R.id.action_submit));
        AppDriver.idle();
    }

    /** Adds a Visa card expiring in June three years on, and returns to the list. */
    static void addCard(EditPaymentMethodsActivity list) {
        NewCreditCardActivity form = newCardForm(list);
        // This is a Visa test number that passes the Luhn check. With a three-digit code and a
        // five-digit zip, the form accepts it.
        fill(form.getBinding(), "4111111111111111", "123", "02139");
        pickExpiry(form.getBinding(), 6, 3);
        save(form);
        // A null dialog message means validation raised no error; the finishing check then shows
        // the form closed itself after saving.
        assertNull(AppDriver.dialogMessage());
        assertTrue(form.isFinishing());
    }

    private static String expiry(int month, int yearIndex) {
        // There is no zero-padding: expiry(6, 3) is "6/" followed by the current year plus three,
        // which matches what the list shows for the card addCard saves.
        return month + "/" + (Calendar.getInstance().get(Calendar.YEAR) + yearIndex);
    }

    @Test
    public void aValidCardIsSavedAndListed() {
        EditPaymentMethodsActivity list = paymentMethods();
        // This checks first that the card is absent, so the later contains check proves it was
        // addCard that put it there.
        assertFalse(listTexts(list).contains("VISA 1111"));
        addCard(list);
        List<String> texts = listTexts(list);
        // Passing the list's texts as the assertion message shows everything on screen when the
        // card is missing.
        assertTrue(texts.toString(), texts.contains("VISA 1111"));
        assertTrue(texts.toString(), texts.contains(expiry(6, 3)));
    }

    @Test
    public void aSavedCardIsEditedAndDeleted() {
        EditPaymentMethodsActivity list = paymentMethods();
        addCard(list);
        RecyclerView cards = list.findViewById(R.id.list);
        // The test relies on the saved card being the list's second child, index 1.
        AppDriver.click(cards.getChildAt(1));
        EditCreditCardActivity edit = AppDriver.next(list, EditCreditCardActivity.class);
        AddCreditCardBinding form = edit.getBinding();
        // The edit form shows the number masked down to its last four digits, while the zip is
        // shown as it was saved.
        assertEquals("XXXXXXXXXXXX1111", form.cardnumber.getText().toString());
        assertEquals("02139", form.zip.getText().toString());

        // The expiry moves to September four years on. The next two checks show that the edit
        // replaces the June date rather than adding a second entry.
        pickExpiry(form, 9, 4);
        save(edit);
        assertTrue(edit.isFinishing());
        assertTrue(listTexts(list).contains(expiry(9, 4)));
        assertFalse(listTexts(list).contains(expiry(6, 3)));

        AppDriver.click(cards.getChildAt(1));
        edit = AppDriver.next(list, EditCreditCardActivity.class);
        AppDriver.click(edit.getBinding().delete);
        // Delete asks for confirmation first. Only after confirmDialog does the edit screen finish
        // and the card leave the list.
        assertEquals(edit.getString(R.string.delete_credit_card_confirm), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertTrue(edit.isFinishing());
        assertFalse(listTexts(list).contains("VISA 1111"));
    }

    @Test
    public void aLongPressSelectsACardToDelete() {
        EditPaymentMethodsActivity list = paymentMethods();
        addCard(list);
        RecyclerView cards = list.findViewById(R.id.list);
        // The long press puts the list into selection mode. The idle and layout calls that follow
        // rebind the rows, so the checkbox visibility reflects the new state.
        cards.getChildAt(1).performLongClick();
        AppDriver.idle();
        listTexts(list);
        assertTrue(cards.getChildAt(1).findViewById(R.id.checkbox).isShown());
        // The delete action is searched from the window's decor view, so the lookup covers the
        // whole window and not only the content layout.
        AppDriver.click(list.getWindow().getDecorView().findViewById(R.id.action_delete));
        assertFalse(listTexts(list).contains("VISA 1111"));
    }

    @Test
    public void scanStartsCardIo() {
        EditPaymentMethodsActivity list = paymentMethods();
        NewCreditCardActivity form = newCardForm(list);
        // Camera permission is granted before the scan button is clicked, so the scan path runs
        // with the permission already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.click(form.getBinding().cardio);
        // The scanner is not run; only the intent the form started is checked. Each
        // getBooleanExtra default is the opposite of the value asserted, so a missing extra fails
        // the test.
        Intent scan = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(CardIOActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("io.card.payment.suppressManual", false));
        assertFalse(scan.getBooleanExtra("io.card.payment.requireExpiry", true));
    }

    @Test
    public void theFormNamesEveryFieldThatIsWrong() {
        EditPaymentMethodsActivity list = paymentMethods();
        NewCreditCardActivity form = newCardForm(list);
        AddCreditCardBinding fields = form.getBinding();

        // Saving an empty form names all four fields in one message.
        save(form);
        assertEquals("Please enter a valid credit card number, expiration date, security code, and zip/postal code.",
                AppDriver.dialogMessage());
        // Each error dialog is dismissed so that the next dialogMessage check reads the new
        // dialog, not the old one.
        ShadowDialog.getLatestDialog().dismiss();

        // Luhn check: one digit off.
        fill(fields, "4111111111111112", "123", "02139");
        pickExpiry(fields, 6, 3);
        save(form);
        // Only the number is named, showing that the other three fields in this fill passed.
        assertEquals("Please enter a valid credit card number.", AppDriver.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // A card expiring this month counts as expired; a short zip is refused.
        fill(fields, "378282246310005", "1234", "021");
        // Calendar.MONTH is zero-based, so adding one gives the form's 1-based month. Paired with
        // year index 0, that is the current month.
        pickExpiry(fields, Calendar.getInstance().get(Calendar.MONTH) + 1, 0);
        save(form);
        // The security code is not named, so a four-digit code is accepted with this American
        // Express number.
        assertEquals("Please enter a valid expiration date, and zip/postal code.", AppDriver.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        // A failed save leaves the form open, so its earlier field values are still there for the
        // next step.
        assertFalse(form.isFinishing());

        // An American Express number is saved as one.
        fields.zip.setText("02139");
        // Only the zip and expiry change, to January of next year. The number and code typed above
        // are kept.
        pickExpiry(fields, 1, 1);
        save(form);
        assertTrue(form.isFinishing());
        // The list labels the card by its brand and last four digits, so AMEX 0005 shows the
        // number was recognised as American Express.
        assertTrue(listTexts(list).toString(), listTexts(list).contains("AMEX 0005"));
    }
}
