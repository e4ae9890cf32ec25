/*
 * Drives the saved-address screens from the account screen, with PlacesRule serving address
 * suggestions locally. Helpers lay out the RecyclerView and the latest popup list at a fixed size
 * so their rows exist, pick dropdown entries by position or by value, and poll Places requests
 * with real sleeps and idles. Tests add an address from a suggestion and by hand, edit and delete
 * an address, check the missing-field messages, and check the country and state lists.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ListView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.PlacesRule;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.databinding.AddAddressBinding;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {

    /**
     * As a JUnit rule, it runs around each test.
     */
    @Rule
    public final PlacesRule places = new PlacesRule();

    /** Signs in and opens the saved addresses from the account screen. */
    private static AddressesActivity addresses() {
        AccountActivity account = AccountJobsTest.account();
        AppDriver.click(account.findViewById(R.id.delivery_addresses));
        return AppDriver.next(account, AddressesActivity.class);
    }

    /** The texts of the list's rows as they show. */
    private static List<String> rows(AddressesActivity addresses) {
        RecyclerView list = addresses.findViewById(R.id.list);
        // Nothing is drawn in the test, so measure and layout are called by hand; without them the
        // RecyclerView creates no child rows and no texts are found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return AppDriver.visibleTexts(list);
    }

    /** The row of the {@code index}th address, below the list's header. */
    private static View row(AddressesActivity addresses, int index) {
        rows(addresses);
        // Calls rows only for its layout; child 0 is the header, so address 0 is child 1, and only
        // rows that were laid out exist as children.
        return addresses.<RecyclerView>findViewById(R.id.list).getChildAt(index + 1);
    }

    /** The list of the dropdown shown last, laid out as on screen. */
    private static ListView dropdown() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no dropdown shows", popup != null && popup.isShowing());
        View content = popup.getContentView();
        // The popup's content is either the list itself or a container whose first child is the
        // list.
        ListView list = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Picks an entry of the dropdown shown last, as a tap on it does. */
    private static void pick(int position) {
        ListView list = dropdown();
        // performItemClick runs the list's item-click listener as a tap would; the layout done in
        // dropdown makes sure the child exists.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppDriver.idle();
    }

    /** Picks the entry {@code item} of the dropdown shown last. */
    private static void pick(Object item) {
        // Matches by equals against the adapter's items, so both a state code string and a Country
        // object work; with no match, the test fails naming the item.
        ListAdapter entries = dropdown().getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (item.equals(entries.getItem(i))) {
                pick(i);
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Lets the app's requests to the local Places server come back until {@code done}. */
    private static void waitForPlaces(BooleanSupplier done) throws InterruptedException {
        // Polls up to 400 times at 25 ms each, about 10 seconds. Real sleeps let the server thread
        // answer and idles deliver the results; on timeout it returns quietly and the caller's
        // next assertion fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            AppDriver.idle();
        }
    }

    private static void save(Activity form) {
        // clickMenuItem returns false when there is no submit item, so the test fails here instead
        // of going on.
        assertTrue(Shadows.shadowOf(form).clickMenuItem(R.id.action_submit));
        AppDriver.idle();
    }

    /** Adds an address typed by hand and returns to the list. */
    private static void addByHand(AddressesActivity addresses, String street) {
        AppDriver.click(addresses.getHeader().newAddress);
        NewAddressActivity form = AppDriver.next(addresses, NewAddressActivity.class);
        form.binding.address1.setText(street);
        form.binding.city.setText("Boston");
        AppDriver.click(form.binding.statespinner);
        pick("MA");
        form.binding.zipholder.setText("02116");
        form.binding.phonenumber.setText("6175550100");
        save(form);
        // Hands the form's result back to the list screen so it shows the new address.
        AppDriver.returnResult(form, addresses);
    }

    @Test
    public void addAddressFromAPlacesSuggestion() throws Exception {
        AddressesActivity addresses = addresses();
        AppDriver.click(addresses.getHeader().newAddress);
        NewAddressActivity form = AppDriver.next(addresses, NewAddressActivity.class);
        AddAddressBinding fields = form.binding;
        fields.address1.setText("125 Main");
        // Waits until the autocomplete adapter holds suggestions before opening the dropdown.
        waitForPlaces(() -> fields.address1.getAdapter().getCount() > 0);
        fields.address1.showDropDown();
        assertEquals("125 Main St, Cambridge, MA", dropdown().getItemAtPosition(0).toString());
        pick(0);
        // Picking a suggestion fetches its details; a filled city shows they have arrived.
        waitForPlaces(() -> fields.city.length() > 0);
        assertEquals("Cambridge", fields.city.getText().toString());
        assertEquals("02142", fields.zipholder.getText().toString());
        assertEquals("MA", fields.statespinner.getText().toString());
        fields.phonenumber.setText("6175550100");
        save(form);
        AppDriver.returnResult(form, addresses);
        List<String> rows = rows(addresses);
        // Each row reads street, a newline, then city, state and zip.
        assertTrue(rows.toString(), rows.contains("125 Main St\nCambridge, MA 02142"));
    }

    @Test
    public void editedAddressShowsInTheList() {
        AddressesActivity addresses = addresses();
        addByHand(addresses, "230 Newbury St");
        AppDriver.click(row(addresses, 0));
        EditAddressActivity form = AppDriver.next(addresses, EditAddressActivity.class);
        assertEquals("230 Newbury St", form.binding.address1.getText().toString());
        form.binding.address2.setText("Apt 4");
        save(form);
        // The form finishes only on a successful save; otherwise the dialog text explains why.
        assertTrue(AppDriver.dialogMessage(), form.isFinishing());
        List<String> rows = rows(addresses);
        assertTrue(rows.toString(), rows.contains("230 Newbury St Apt 4\nBoston, MA 02116"));
    }

    @Test
    public void deletedAddressLeavesTheList() {
        AddressesActivity addresses = addresses();
        addByHand(addresses, "230 Newbury St");
        addByHand(addresses, "77 Summer St");
        AppDriver.click(row(addresses, 0));
        EditAddressActivity form = AppDriver.next(addresses, EditAddressActivity.class);
        AppDriver.click(form.binding.delete);
        assertEquals(form.getString(R.string.delete_saved_address_confirm), AppDriver.dialogMessage());
        AppDriver.confirmDialog();
        assertTrue(AppDriver.dialogMessage(), form.isFinishing());
        List<String> rows = rows(addresses);
        assertFalse(rows.toString(), rows.contains("230 Newbury St\nBoston, MA 02116"));
        assertTrue(rows.toString(), rows.contains("77 Summer St\nBoston, MA 02116"));
    }

    @Test
    public void addressFormNamesTheMissingFields() {
        AddressesActivity addresses = addresses();
        AppDriver.click(addresses.getHeader().newAddress);
        NewAddressActivity form = AppDriver.next(addresses, NewAddressActivity.class);
        save(form);
        // An empty form names all five missing fields in one message.
        assertEquals("Please enter a valid address, city, state, zip/postal code, and phone number.", AppDriver.dialogMessage());

        form.binding.address1.setText("230 Newbury St");
        form.binding.city.setText("Boston");
        form.binding.zipholder.setText("02116");
        save(form);
        // With address, city and zip filled, only state and phone remain in the message, and the
        // form stays open.
        assertEquals("Please enter a valid state, and phone number.", AppDriver.dialogMessage());
        assertFalse(form.isFinishing());
    }

    @Test
    public void countryFieldListsTheCountriesAndTheirStates() {
        AddressesActivity addresses = addresses();
        AppDriver.click(addresses.getHeader().newAddress);
        NewAddressActivity form = AppDriver.next(addresses, NewAddressActivity.class);
        // The form starts with the United States chosen.
        assertEquals(Country.UNITED_STATES.getName(), form.binding.country.getText().toString());
        AppDriver.click(form.binding.country);
        assertEquals(Country.knownCountries.size(), dropdown().getCount());
        pick(Country.CANADA);
        assertEquals(Country.CANADA.getName(), form.binding.country.getText().toString());
        AppDriver.click(form.binding.statespinner);
        // After Canada is chosen, the state list holds exactly Canada's abbreviations.
        assertEquals(Country.CANADA.getStateAbbreviations(form.getResources()).size(), dropdown().getCount());
        pick("ON");
        assertEquals("ON", form.binding.statespinner.getText().toString());
    }
}
