/*
 * Runs the screen where the user picks contact email addresses to invite to an order. A token text
 * field and a contacts list are wired to a presenter. Typing sends the text after the last comma
 * to the presenter as a search query, and the presenter answers through showContacts. Checking a
 * row adds a token and unchecking removes it, while token add and remove events mark rows back, so
 * the field and the list stay in step. The send action appears only while at least one token
 * exists. The nested route carries the restaurant id in the launch intent and turns a RESULT_OK
 * return into onInvitationsSent.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.invites.Contact;
import com.zalmeria.android.foodlerapp.database.model.restaurant.Restaurant;
import com.zalmeria.android.foodlerapp.databinding.InviteToOrderBinding;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.PermissionInteractor;
import com.zalmeria.android.foodlerapp.ui.common.SoftKeyboardUtils;
import com.zalmeria.android.foodlerapp.ui.common.StickyHeadersInteractor;
import com.zalmeria.android.foodlerapp.ui.common.mvp.PresenterActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.ResourcesLocaleProvider;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.Collections;
import java.util.List;

public class InviteToOrderViaEmailActivity
        extends PresenterActivity<InviteToOrderViaEmailPresenter, InviteToOrderViaEmailPresenter.ViewContract> {

    /**
     * Intent extra key for the restaurant id: getLaunchIntent writes it and getRestaurantId reads
     * it, so both must use this same key.
     */
    private static final String RESTAURANT = "ORDER";

    private InviteToOrderBinding binding;
    private ContactsListAdapter mContactsAdapter;
    /**
     * Assigned as the last step of onCreatePresenterActivity, after the list has its layout
     * manager and adapter; showContacts switches it on or off.
     */
    @NonNull
    private StickyHeadersInteractor headersInteractor;

    @Override
    @NonNull
    protected InviteToOrderViaEmailPresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // The presenter gets the restaurant id decoded from this activity's own launch intent, so
        // the activity must be started through InviteToOrderViaEmailRoute.
        AppComponent app = ZalmeriaApplication.component(this);
        return new InviteToOrderViaEmailPresenter(app.procedureExecutor(),
                new ContactsInteractor(this), InviteToOrderViaEmailRoute.getRestaurantId(getIntent()),
                new ResourcesLocaleProvider(this), new PermissionInteractor(this), app.session());
    }

    @Override
    @NonNull
    protected InviteToOrderViaEmailPresenter.ViewContract createView(@Nullable Bundle savedInstanceState) {
        return new InviteToOrderViaEmailPresenter.ViewContract() {
            @Override
            public void showContacts(@NonNull List<ContactEmail> contacts, boolean showContactHeaders,
                                     boolean showPermissionPrompt) {
                // After each refresh the new rows are re-marked with selectAll using the tokens
                // already in the field, so addresses picked before a search stay shown as
                // selected.
                mContactsAdapter.setContacts(contacts);
                mContactsAdapter.selectAll(binding.contactEdittext.getObjects());
                mContactsAdapter.setPermissionPromptShown(showPermissionPrompt);
                // The presenter passes false here while a search query is active, so sticky
                // headers appear only for the unfiltered list.
                headersInteractor.setEnabled(showContactHeaders);
            }
        };
    }

    @Override
    protected void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
        super.onCreatePresenterActivity(savedInstanceState);

        // Perform common initialization and view binding.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding = DataBindingUtil.setContentView(this, R.layout.invite_to_order);

        mContactsAdapter = new ContactsListAdapter(new ContactCheckBoxClickListener() {
            @Override
            public void setContactSelected(@NonNull ContactEmail contact) {
                // The indexOf check keeps a checked row from adding a second token for an address
                // that is already in the field.
                binding.contactEdittext.clearTokenSearch();
                int index = binding.contactEdittext.getObjects().indexOf(contact);
                if (index < 0)
                    binding.contactEdittext.addObject(contact);
            }

            @Override
            public void setContactUnselected(@NonNull ContactEmail contact) {
                binding.contactEdittext.removeObject(contact);
            }
        }, new ContactsListAdapter.ContactsPermissionPromptListener() {
            @Override
            public void onClickShowContacts() {
                presenter.onClickShowContacts();
            }
        }, getResources().getConfiguration().locale);

        ArrayAdapter<Contact> mSelectedAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1);

        binding.contactsListview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change hides the soft keyboard, including the change back to
                // idle.
                SoftKeyboardUtils.hide(InviteToOrderViaEmailActivity.this);
            }
        });
        binding.contactsListview.setLayoutManager(new LinearLayoutManager(this));
        binding.contactsListview.setAdapter(mContactsAdapter);

        binding.contactEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String mSearchString;
                String[] split = s.toString().split(",");
                if (split.length > 0)
                    mSearchString = split[split.length - 1].trim();
                else
                    mSearchString = "";
                // The presenter reloads only if the query differs after whitespace normalising, so
                // edits before the last comma cost no reload.
                presenter.setSearchString(mSearchString);
            }
        });

        binding.contactEdittext.setOnDataChangedListener(new ContactsEditTextView.Listener() {
            @Override
            public void onContactAddedOrRemoved() {
                // Invalidating the options menu reruns onPrepareOptionsMenu, which shows or hides
                // the send action for the new token count.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onInvalidEmailSubmitted(@NonNull String text) {
                // The rejected text is shown inside the invalid_email message so the user sees
                // what was refused.
                ModalDialogFragment.get(getSupportFragmentManager())
                        .showMessage(getString(R.string.invalid_email, text), null);
            }
        });

        binding.contactEdittext.setAdapter(mSelectedAdapter);
        binding.contactEdittext.setTokenListener(new TokenCompleteTextView.TokenListener() {
            @Override
            public void onTokenAdded(Object o) {
                // Tokens typed in by hand, not only those from row clicks, also mark their
                // matching row.
                mContactsAdapter.selectAll(Collections.singletonList((ContactEmail) o));
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onTokenRemoved(Object item) {
                mContactsAdapter.unselect((ContactEmail) item);
                // When the last token goes away, the adapter is reset and the whole list is
                // redrawn, not just the unselected row.
                if (binding.contactEdittext.getObjects().size() == 0) {
                    mContactsAdapter.reset();
                    mContactsAdapter.notifyDataSetChanged();
                }

                supportInvalidateOptionsMenu();
            }
        });

        headersInteractor = new StickyHeadersInteractor(binding.contactsListview, mContactsAdapter);
    }

    @Override
    @Nullable
    protected String getScreenName() {
        return getString(R.string.ScreenInviteToOrderViaEmail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.send_invites_action, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_send_invites);
        // The send action is hidden while the token field is empty, so sendInvites is never
        // reached with zero addresses from the menu.
        menuItem.setVisible(!binding.contactEdittext.getObjects().isEmpty());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        boolean handled;

        if (item.getItemId() == R.id.action_send_invites) {
            // The keyboard is hidden before navigating away to the send screen.
            SoftKeyboardUtils.hide(this);

            // The current tokens are passed as the recipient list; the presenter forwards them
            // with the restaurant id to the send-invites route.
            presenter.sendInvites(binding.contactEdittext.getObjects());
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @VisibleForTesting
    public InviteToOrderBinding getBinding() {
        return binding;
    }

    public static class InviteToOrderViaEmailRoute
            implements Router.Route<InviteToOrderViaEmailRoute.ResultProcessor> {
        @NonNull
        private final Fid<Restaurant> restaurantId;

        public InviteToOrderViaEmailRoute(@NonNull Fid<Restaurant> restaurantId) {
            this.restaurantId = restaurantId;
        }

        @NonNull
        @Override
        public Intent getLaunchIntent(@NonNull Context context) {
            // The id is stored as a prefixed string, and getRestaurantId reverses it with
            // FidHelper.fidFromRawId.
            return IntentUtils.newIntentForComponent(InviteToOrderViaEmailActivity.class)
                    .putExtra(RESTAURANT, FidHelper.toPrefixedString(restaurantId));
        }

        @NonNull
        public static Fid<Restaurant> getRestaurantId(@NonNull Intent intent) {
            return FidHelper.fidFromRawId(Restaurant.class, intent.getStringExtra(RESTAURANT));
        }

        public static class ResultProcessor
                implements Router.ResultProcessor<ResultObserver> {
            @Override
            public short getRequestCode() {
                // Request code that ties a returned activity result to this processor.
                return 69;
            }

            @Override
            public void handleResult(@Nullable Intent data, int status,
                                     @NonNull ResultObserver observer) {
                // Any status other than RESULT_OK, such as the user backing out, is ignored and no
                // observer is called.
                if (status == RESULT_OK)
                    observer.onInvitationsSent();
            }
        }

        public interface ResultObserver
                extends Router.Observer<InviteToOrderViaEmailRoute> {
            void onInvitationsSent();
        }

        /**
         * An empty result, carrying no data, that the presenter passes to navigateUp once the
         * send-invites screen reports success.
         */
        public static class InvitationsSentResult
                implements Router.Result<InviteToOrderViaEmailRoute> {
            @Nullable
            @Override
            public Intent getData() {
                return null;
            }
        }
    }
}
