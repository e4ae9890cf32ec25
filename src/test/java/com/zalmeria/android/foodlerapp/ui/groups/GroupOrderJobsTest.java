/*
 * Drives group-order flows end to end under Robolectric, starting from a cart that CartDriver
 * opens or fills. The private helpers chain the screens: intro() and byEmail() each click one
 * button and take the activity that click started, send() fires the send action and hands each
 * finished screen's result to the one beneath it, and joinedCart() takes the invited member's path
 * through a pushed invitation and its notification action. Each test then checks visible texts,
 * started activities, dialogs and finishing flags. The helpers must run in screen order, because
 * each AppDriver.next call expects the given screen to have already started the named class.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import static com.zalmeria.android.foodlerapp.ui.orders.CartDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.AppDriver;
import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.ui.menu.OrderItemActivity;
import com.zalmeria.android.foodlerapp.ui.orders.ActiveOrderActivity;
import com.zalmeria.android.foodlerapp.ui.orders.CartDriver;
import com.zalmeria.android.foodlerapp.ui.orders.OrderCompletedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNumberPicker;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Group orders from the cart: inviting by email (device contacts and typed addresses) or with a
 * link, a member shown in the order's header, and a member finishing their part or leaving an
 * order they joined from an invitation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class GroupOrderJobsTest {

    /** From the cart on to the invite screen. */
    private static InviteToOrderIntroActivity intro(ActiveOrderActivity cart) {
        AppDriver.click(cart.findViewById(R.id.invite_friends));
        // The invite screen is taken from what the cart started, not launched on its own, so it
        // receives the intent the cart built.
        return AppDriver.next(cart, InviteToOrderIntroActivity.class);
    }

    /** From the invite screen on to inviting by email. */
    private static InviteToOrderViaEmailActivity byEmail(InviteToOrderIntroActivity intro) {
        AppDriver.click(intro.findViewById(R.id.invite_by_email));
        return AppDriver.next(intro, InviteToOrderViaEmailActivity.class);
    }

    /** Sends the chosen invitations and follows the screens back to the invite screen. */
    private static SendInvitesActivity send(InviteToOrderViaEmailActivity email, InviteToOrderIntroActivity intro) {
        // The send action is an options-menu item, so it is clicked through the shadow rather than
        // through a view; idling lets the screen it starts exist before next looks for it.
        Shadows.shadowOf(email).clickMenuItem(R.id.action_send_invites);
        AppDriver.idle();
        SendInvitesActivity send = AppDriver.next(email, SendInvitesActivity.class);
        AppDriver.click(send.findViewById(R.id.send_button));
        // Results are returned top first, send to email and then email to intro; the tests below
        // rely on this to see intro finish and start the invitations-sent screen.
        AppDriver.returnResult(send, email);
        AppDriver.returnResult(email, intro);
        return send;
    }

    /** Signs in, is invited to a group order, joins it from the notification and adds a dish. */
    private static ActiveOrderActivity joinedCart() throws Exception {
        // Signing in comes first so that the invitation is addressed to the signed-in user.
        CartDriver.signIn();
        GroupDriver.deliver(GroupDriver.invite());
        GroupDriver.tapAction("Join Order");
        // A dish without options is picked so that adding it needs no choices on the item screen.
        CartDriver.add(GroupDriver.plainItem());
        return CartDriver.cart();
    }

    @Test
    public void inviteContactsAndTypedAddresses() {
        // Two device contacts give the email screen a list to show and to pick from.
        DeviceContacts contacts = DeviceContacts.install();
        contacts.add("Bob Baker", "bob@example.com");
        contacts.add("Carol", "carol@example.com");
        InviteToOrderIntroActivity intro = intro(CartDriver.openCart());
        InviteToOrderViaEmailActivity email = byEmail(intro);

        // Each contact is listed by both its name and its address.
        assertTrue(texts(email).containsAll(List.of("Bob Baker", "bob@example.com", "Carol", "carol@example.com")));
        AppDriver.click(CartDriver.row(email, "Carol"));
        // The trailing comma ends the typed address; invitationRules shows that without it nothing
        // becomes a recipient.
        GroupDriver.type(email.getBinding().contactEdittext, "dan@example.com,");
        SendInvitesActivity send = send(email, intro);

        List<String> recipients = AppDriver.visibleTexts(send.findViewById(R.id.recipients));
        // A picked contact is listed by name and a typed address as typed, in the order they were
        // added.
        assertEquals(List.of("Carol", "dan@example.com"), recipients);
        // Once the results are back, intro finishes itself and starts the invitations-sent screen
        // checked next.
        assertTrue(intro.isFinishing());
        GroupOrderInvitationsSentActivity sent = AppDriver.next(intro, GroupOrderInvitationsSentActivity.class);
        AppDriver.click(sent.findViewById(R.id.button));
        assertTrue(sent.isFinishing());
        // The sent screen's button closes it and leaves the cart, which still shows the user's own
        // section.
        assertTrue(texts(CartDriver.cart()).contains("Your items"));
    }

    @Test
    public void contactsShowOnceTheyMayBeRead() {
        DeviceContacts.install().add("Bob Baker", "bob@example.com");
        // With the permission denied, the screen opens without contacts and offers a link to show
        // them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        InviteToOrderViaEmailActivity email = byEmail(intro(CartDriver.openCart()));
        assertFalse(texts(email).contains("Bob Baker"));

        AppDriver.click(email.findViewById(R.id.show_contacts));
        // Tapping the link asks for READ_CONTACTS; the first requested permission is checked.
        assertEquals(Manifest.permission.READ_CONTACTS, Shadows.shadowOf(email).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted before the result is delivered so that any check the screen
        // makes afterwards passes; the result is then handed over by hand with request code 0 and
        // a granted status.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        email.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        AppDriver.idle();

        assertTrue(texts(email).contains("Bob Baker"));
        // Once contacts are shown, the link that asked for them is gone.
        assertFalse(texts(email).contains("Show contacts"));
    }

    @Test
    public void inviteWithALink() {
        InviteToOrderIntroActivity intro = intro(CartDriver.openCart());
        AppDriver.click(intro.findViewById(R.id.explanation_link));
        // The explanation link opens its screen on top of intro, and intro stays available for the
        // next click.
        assertTrue(texts(AppDriver.next(intro, InviteToOrderExplanationActivity.class)).contains("How group orders work"));
        AppDriver.click(intro.findViewById(R.id.invite_by_link));
        InviteToOrderViaLinkActivity link = AppDriver.next(intro, InviteToOrderViaLinkActivity.class);

        String url = ((TextView) link.findViewById(R.id.link_text)).getText().toString();
        // The link must be https, have any host, and use the path /order/JoinOrder.do with a query
        // of o= followed by digits only; the url is the failure message.
        assertTrue(url, url.matches("https://[^/]+/order/JoinOrder\\.do\\?o=\\d+"));
        AppDriver.click(link.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the exact link in the first item of the primary clip and confirms with a
        // toast.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Link copied", ShadowToast.getTextOfLatestToast());
        AppDriver.click(link.findViewById(R.id.share));
        Intent chooser = Shadows.shadowOf(link).getNextStartedActivity();
        // Sharing starts a chooser, and the wrapped intent carries the link as its text.
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        Shadows.shadowOf(link).clickMenuItem(R.id.action_done);
        AppDriver.returnResult(link, intro);
        // Done returns the link screen's result to intro, which then finishes.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void invitedMemberShowsInTheHeaderOnceALineIsForThem() {
        CartDriver.signIn();
        // A signed-in cart with a dish gives the item screen a line whose owner can be changed.
        CartDriver.add(GroupDriver.plainItem());
        InviteToOrderIntroActivity intro = intro(CartDriver.cart());
        InviteToOrderViaEmailActivity email = byEmail(intro);
        GroupDriver.type(email.getBinding().contactEdittext, "dan@example.com,");
        // The invitee is added by typed address only, so the group has the user plus one invited
        // member.
        send(email, intro);

        ActiveOrderActivity cart = CartDriver.cart();
        AppDriver.click(CartDriver.row(cart, CartDriver.item.getName()));
        OrderItemActivity item = AppDriver.next(cart, OrderItemActivity.class);
        AppDriver.click(item.findViewById(R.id.user_label));
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker members = picker.findViewById(R.id.friend_picker);
        // The picker lists the user, the invitee shown as "dan", and a last entry for everyone.
        assertEquals(List.of("John Doe (You)", "dan", "Everyone"), List.of(members.getDisplayedValues()));
        members.setValue(1);
        ((ShadowNumberPicker) Shadows.shadowOf(members)).getOnValueChangeListener().onValueChange(members, 0, 1);
        // button1 is the dialog's positive button.
        AppDriver.click(picker.findViewById(android.R.id.button1));
        AppDriver.click(item.findViewById(R.id.save));
        assertTrue(item.isFinishing());

        List<String> texts = texts(cart);
        // "dan" must appear after the first text, and the dish name two texts later; for example,
        // with "dan" at index 5 the dish name must be at index 7, so the line sits under dan's
        // header.
        assertTrue(texts.toString(), texts.indexOf("dan") > 0);
        assertEquals(CartDriver.item.getName(), texts.get(texts.indexOf("dan") + 2));
    }

    @Test
    public void finishOnesPartOfAGroupOrder() throws Exception {
        ActiveOrderActivity cart = joinedCart();
        assertTrue(texts(cart).contains("I'm done"));

        AppDriver.click(cart.findViewById(R.id.checkoutbutton));

        // Finishing one's part leads to the completed screen; the cart is then opened again to
        // read its new state.
        AppDriver.next(cart, OrderCompletedActivity.class);
        cart = CartDriver.cart();
        View yours = CartDriver.row(cart, "Your items");
        // Only the user's own header shows the finished check; the organizer's does not.
        assertTrue(yours.findViewById(R.id.checkedText_user_finished).isShown());
        assertFalse(CartDriver.row(cart, GroupDriver.ORGANIZER + " (organizer)").findViewById(R.id.checkedText_user_finished).isShown());
    }

    @Test
    public void leaveAGroupOrder() throws Exception {
        ActiveOrderActivity cart = joinedCart();
        // Edit mode is what shows the delete button, and idling lets that change take effect
        // before the click.
        Shadows.shadowOf(cart).clickMenuItem(R.id.action_edit);
        AppDriver.idle();
        AppDriver.click(cart.findViewById(R.id.deletebutton));
        // The message uses a typographic apostrophe, so the expected text must contain that same
        // character.
        assertEquals("Are you sure you want to leave " + GroupDriver.ORGANIZER + "’s order?", AppDriver.dialogMessage());
        AppDriver.confirmDialog();

        LeftGroupOrderActivity left = AppDriver.next(cart, LeftGroupOrderActivity.class);
        // Leaving does not delete the dishes: the message says they moved to the user's own cart.
        assertEquals("You left the group order from " + CartDriver.restaurant.getName() + ". Your items were saved to your own cart.",
                ((TextView) left.findViewById(R.id.text)).getText().toString());
        List<String> own = texts(CartDriver.cart());
        assertTrue(own.contains(GroupDriver.plainItem().getName()));
        assertFalse(own.contains(GroupDriver.ORGANIZER + " (organizer)"));
        // The own cart keeps the dish but has neither the organizer's section nor a "Your items"
        // header, so it is no longer grouped.
        assertFalse(own.contains("Your items"));
    }

    @Test
    public void invitationRules() {
        DeviceContacts.install().add("Bob Baker", "bob@example.com");
        InviteToOrderViaEmailActivity email = byEmail(intro(CartDriver.openCart()));
        ContactsEditTextView field = email.getBinding().contactEdittext;

        // Only a whole address becomes a recipient; short of that the screen shows its error and
        // the text stays to be completed.
        String typed = "";
        // Each pass adds one fragment followed by a comma; the field keeps the earlier text, so
        // the error names the whole text so far: first "dan", then "dan@", then "dan@example".
        for (String more : new String[]{"dan", "@", "example"}) {
            typed += more;
            GroupDriver.type(field, more + ",");
            assertEquals(typed + " is not a valid email address.", AppDriver.dialogMessage());
            AppDriver.confirmDialog();
            assertTrue(field.getObjects().isEmpty());
        }
        // Adding ".com," completes the kept text into a valid address, which becomes the only
        // recipient.
        GroupDriver.type(field, ".com,");
        assertEquals(List.of("dan@example.com"), emails(field));

        // A contact is a recipient once: picking it again takes it off, picking it a third time
        // adds it back.
        AppDriver.click(CartDriver.row(email, "Bob Baker"));
        AppDriver.click(CartDriver.row(email, "Bob Baker"));
        assertEquals(List.of("dan@example.com"), emails(field));
        AppDriver.click(CartDriver.row(email, "Bob Baker"));
        // A picked contact is appended after the recipients already there.
        assertEquals(List.of("dan@example.com", "bob@example.com"), emails(field));
    }

    /**
     * Collects each recipient's address in the order the field holds them, so tests can compare
     * whole lists.
     */
    private static List<String> emails(ContactsEditTextView field) {
        List<String> emails = new ArrayList<>();
        for (ContactEmail contact : field.getObjects()) {
            emails.add(contact.email);
        }
        return emails;
    }
}
