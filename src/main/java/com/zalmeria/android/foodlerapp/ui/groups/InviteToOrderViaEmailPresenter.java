/*
 * Builds the contact email list for the invite-by-email screen from two sources held in fields.
 * Recent friends are fetched once at construction through a GetProcedure on the signed-in user's
 * recent friend fids. Device contacts are loaded by ContactsInteractor for the current query. When
 * either result arrives, it replaces its field and updateView rebuilds the whole list from both,
 * so the view shows whatever has arrived so far. A new query reloads contacts only when it
 * actually changes, and a granted contacts permission reloads with the same query. sendInvites and
 * onClickShowContacts assert that a router is set, which attachView provides.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.Manifest;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.GetProcedure;
import com.zalmeria.android.foodlerapp.database.model.ModelObject;
import com.zalmeria.android.foodlerapp.database.model.invites.Contact;
import com.zalmeria.android.foodlerapp.database.model.invites.Friend;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractingPresenter;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ProcedureInteractor;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.LocaleProvider;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InviteToOrderViaEmailPresenter
        extends ProcedureInteractingPresenter<InviteToOrderViaEmailPresenter.ViewContract> {

    @NonNull
    private final ContactsInteractor contactsInteractor;
    @NonNull
    private final ProcedureInteractor<ZalmeriaResponse> recentContactsInteractor;
    @NonNull
    private final Fid<Restaurant> restaurantId;
    @NonNull
    private final LocaleProvider localeProvider;
    @NonNull
    private final PermissionInteractor permissionInteractor;
    /**
     * Last query after whitespace normalising. It starts empty, so the constructor loads contacts
     * unfiltered, and updateView filters recent contacts by it.
     */
    @NonNull
    private String lastContactSearchQuery = "";
    /**
     * Replaced with a new list on every recent-friends result, never appended to.
     */
    @NonNull
    private List<Friend> recentFriends = new ArrayList<>();
    /**
     * Holds the latest device-contacts result; it stays empty until the first load completes.
     */
    @NonNull
    private List<Contact> contactsResult = new ArrayList<>();

    public interface ViewContract {
        void showContacts(@NonNull List<ContactEmail> contacts, boolean showContactHeaders,
                          boolean showPermissionPrompt);
    }

    public InviteToOrderViaEmailPresenter(@NonNull ProcedureExecutor procedureExecutor,
                                          @NonNull ContactsInteractor contactsInteractor,
                                          @NonNull Fid<Restaurant> restaurantId,
                                          @NonNull LocaleProvider localeProvider,
                                          @NonNull PermissionInteractor permissionInteractor,
                                          @NonNull ZalmeriaSession session) {
        super(procedureExecutor);

        this.contactsInteractor = contactsInteractor;
        this.restaurantId = restaurantId;
        this.localeProvider = localeProvider;
        this.permissionInteractor = permissionInteractor;

        // The interactor is created before the execute call below, which needs it.
        this.recentContactsInteractor = newProcedureInteractor();

        // Recent friends are fetched by the fids stored in the signed-in user.
        if (session.getUser() != null)
            recentContactsInteractor.execute(new GetProcedure(session.getUser().getRecentFriendFids(), 0));

        // Always start with the default empty search.
        contactsInteractor.load(lastContactSearchQuery);
    }

    @Override
    public void attachView(@NonNull InviteToOrderViaEmailPresenter.ViewContract view,
                           @NonNull Router router) {
        super.attachView(view, router);

        // When the send-invites screen reports success, this screen closes with
        // InvitationsSentResult, which its own route's ResultProcessor turns into
        // onInvitationsSent for the screen that launched it.
        router.addObserver(new SendInvitesActivity.SendInvitesRoute.ResultObserver() {
            @Override
            public void onInvitationsSent() {
                router.navigateUp(new InviteToOrderViaEmailActivity.InviteToOrderViaEmailRoute.InvitationsSentResult());
            }
        });
        router.addObserver(new Router.PermissionRequestListener() {
            @Override
            public void onPermissionsDenied() {
            }

            @Override
            public void onPermissionsGranted() {
                // After access is granted, contacts are reloaded with the current query so device
                // contacts replace the permission prompt.
                contactsInteractor.load(lastContactSearchQuery);
            }
        });

        recentContactsInteractor.setObserver(new TaskObserver<ZalmeriaResponse>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onResult(@NonNull ZalmeriaResponse result) {
                // Only Friend models from the response are kept and any other model types are
                // skipped.
                recentFriends = new ArrayList<>();
                for (ModelObject m : result.getModels()) {
                    if (m instanceof Friend)
                        recentFriends.add((Friend) m);
                }

                updateView();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
            }
        });

        contactsInteractor.setObserver(new TaskObserver<List<Contact>>() {
            @Override
            public void onResult(@NonNull List<Contact> result) {
                contactsResult = result;
                updateView();
            }

            @Override
            public void onError(@NonNull Throwable ex) {
            }

            @Override
            public void onLoading() {
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // The contacts load is cancelled only on a final detach; a retained presenter keeps it
        // running for the next attached view.
        if (!retainInstance)
            contactsInteractor.cancel();
    }

    /**
     * Builds the list of recent and loaded contact emails and shows it.
     */
    private void updateView() {
        // Recent contacts come first with the flag true, then every email of every loaded contact
        // with the flag false.
        final List<ContactEmail> contacts = new ArrayList<>();

        Locale locale = localeProvider.getLocale();
        // Example: query "ann" with a recent contact named "Anna" adds all her emails because the
        // name matches; otherwise each email is kept only if it contains "ann". An empty query
        // matches everything, because contains("") is true.
        String lowerCaseQuery = this.lastContactSearchQuery.toLowerCase(locale);
        for (Contact contact : ContactsController.getRecentContacts(
                contactsResult, recentFriends)) {
            boolean nameMatches = contact.getName()
                    .toLowerCase(locale).contains(lowerCaseQuery);

            for (Contact.TypedEmailAddress email : contact.getEmailAddresses()) {
                String lowerCaseEmail = email.email
                        .toLowerCase(locale);

                if (nameMatches || lowerCaseEmail.contains(lowerCaseQuery))
                    contacts.add(new ContactEmail(contact.getName(), email.email,
                            contact.getContactId(), true));
            }
        }
        // These entries are added without checking them against the query here.
        for (Contact contact : contactsResult) {
            for (Contact.TypedEmailAddress email : contact.getEmailAddresses()) {
                contacts.add(new ContactEmail(contact.getName(), email.email,
                        contact.getContactId(), false));
            }
        }

        // A query made only of whitespace counts as not searching, so headers and the permission
        // prompt still show.
        boolean isSearching = !StringUtils.isBlank(this.lastContactSearchQuery);
        // The permission prompt shows only when not searching and READ_CONTACTS is not granted.
        view.showContacts(contacts, !isSearching,
                !isSearching && !permissionInteractor.isGranted(Manifest.permission.READ_CONTACTS));
    }

    /**
     * Opens the send-invites screen for these emails.
     */
    public void sendInvites(@NonNull List<ContactEmail> contactEmails) {
        assert router != null;
        router.navigate(new SendInvitesActivity.SendInvitesRoute(restaurantId, contactEmails));
    }

    /**
     * Sets the search string used to filter all contact names and email addresses.
     */
    public void setSearchString(@NonNull String mSearchString) {
        // After whitespaceToSingleSpace, two strings that differ only in runs of whitespace
        // compare equal here, so no reload happens.
        String sanitized = StringUtils.whitespaceToSingleSpace(mSearchString);

        boolean hasChanged = !this.lastContactSearchQuery.equals(sanitized);
        if (hasChanged) {
            // The field is updated before the load starts, so the updateView triggered by its
            // result filters recent contacts by this new query.
            this.lastContactSearchQuery = sanitized;
            contactsInteractor.load(sanitized);
        }
    }

    /**
     * Notifies that the user clicked the contacts permission prompt.
     */
    public void onClickShowContacts() {
        assert router != null;
        // The result comes back through the PermissionRequestListener registered in attachView,
        // where a grant reloads contacts.
        router.requestPermissions(Manifest.permission.READ_CONTACTS);
    }
}
