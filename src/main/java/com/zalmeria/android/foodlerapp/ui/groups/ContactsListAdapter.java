/*
 * Shows a list of contacts with a checkmark per row, sticky headers by initial, and optionally one
 * trailing row asking for contacts permission. setContacts fills mContacts, and every position
 * past the contact count is the prompt row. Selection lives in selectedEmails, which every
 * ContactViewHolder reads and writes. A row click toggles its email there, reports the change to
 * the ContactCheckBoxClickListener and redraws the whole list. The sticky-header methods reuse
 * getItemViewType to decide between a recent, letter or hidden header.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.invites.Contact;
import com.zalmeria.android.foodlerapp.databinding.ContactsListItemCheckboxBinding;
import com.zalmeria.android.foodlerapp.databinding.ContactsPermissionPromptBinding;
import com.zalmeria.android.foodlerapp.databinding.HeaderItemBinding;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ContactsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
	implements StickyRecyclerHeadersAdapter<ContactsListAdapter.HeaderViewHolder> {
	public interface ContactsPermissionPromptListener {
		void onClickShowContacts();
	}

	@NonNull
	private final Locale locale;

	@NonNull
	private final ContactCheckBoxClickListener listener;
	/**
	 * Emails of checked contacts. Selection is keyed by email, so two entries with the same email
	 * are checked and unchecked together. The set is not cleared by setContacts, so a checked
	 * email stays checked when the list is replaced.
	 */
	private final Set<String> selectedEmails;

	public ContactsListAdapter(@NonNull ContactCheckBoxClickListener listener,
							   @NonNull ContactsPermissionPromptListener contactsPermissionPromptListener,
							   @NonNull Locale locale) {
		this.selectedEmails = new HashSet<>();
		this.listener = listener;
		this.contactsPermissionPromptListener = contactsPermissionPromptListener;
		this.locale = locale;
	}

	/**
	 * Clears the selection without calling the listener or redrawing, so checkmarks already on
	 * screen change only at the next notifyDataSetChanged.
	 */
	public void reset() {
		selectedEmails.clear();
	}

	/**
	 * Adds every email to the selection and redraws all rows. Unlike a row click, the listener is
	 * not told about each contact.
	 */
	public void selectAll(@NonNull List<ContactEmail> objects) {
		for (ContactEmail contact : objects) {
			selectedEmails.add(contact.email);
		}
		notifyDataSetChanged();
	}

	/**
	 * Drops one email from the selection without calling the listener or redrawing.
	 */
	public void unselect(@NonNull ContactEmail item) {
		selectedEmails.remove(item.email);
	}

	public class ContactViewHolder extends RecyclerView.ViewHolder {
		private ContactEmail contact;

		@NonNull
		private final ContactsListItemCheckboxBinding binding;

		public ContactViewHolder(@NonNull ViewGroup parent) {
			super(DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()),
				R.layout.contacts_list_item_checkbox,
				parent,
				false
			).getRoot());
			binding = DataBindingUtil.getBinding(itemView);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle direction comes from the shared set, not from what the row shows,
					// so a contact checked via selectAll is unchecked by the next click. The full
					// redraw refreshes every row showing the same email.
					boolean select = !selectedEmails.contains(contact.email);
					if (select) {
						selectedEmails.add(contact.email);
						listener.setContactSelected(contact);
					} else {
						selectedEmails.remove(contact.email);
						listener.setContactUnselected(contact);
					}
					notifyDataSetChanged();
				}
			});
		}

		public void setContact(@NonNull final ContactEmail email) {
			this.contact = email;
			binding.contactName.setText(email.name);
			binding.contactEmail.setText(email.email);
			// Visibility is recomputed on every bind because a holder is reused for other
			// contacts.
			binding.selected.setVisibility(
				selectedEmails.contains(email.email) ? View.VISIBLE : View.GONE
			);
			// Applies the new values immediately rather than on a later binding pass.
			binding.executePendingBindings();
		}
	}

	private class ContactsPermissionViewHolder extends RecyclerView.ViewHolder {
		public ContactsPermissionViewHolder(@NonNull ViewGroup parent, @NonNull final ContactsPermissionPromptListener listener) {
			super(DataBindingUtil.inflate(
				LayoutInflater.from(parent.getContext()),
				R.layout.contacts_permission_prompt,
				parent,
				false
			).getRoot());

			ContactsPermissionPromptBinding binding = DataBindingUtil.getBinding(itemView);
			binding.showContacts.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClickShowContacts();
				}
			});
		}
	}

	private enum ViewType {
		CONTACT,
		PERMISSION_PROMPT,
	}

	@NonNull
	private final List<ContactEmail> mContacts = new ArrayList<>();

	@NonNull
	private final ContactsPermissionPromptListener contactsPermissionPromptListener;

	/**
	 * When true, one extra row follows the contacts. For 5 contacts the prompt sits at position 5
	 * and getItemCount returns 6.
	 */
	private boolean showPermissionPrompt;

	public void setContacts(@NonNull List<ContactEmail> contacts) {
		mContacts.clear();
		mContacts.addAll(contacts);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mContacts.size() + (showPermissionPrompt ? 1 : 0);
	}

	@Override
	public int getItemViewType(int position) {
		// Positions at or past the contact count are the prompt, and getItemCount allows at most
		// one such position.
		ViewType viewType = position < mContacts.size() ?
			ViewType.CONTACT :
			ViewType.PERMISSION_PROMPT;
		// The ordinal is the view type int. onCreateViewHolder and the header methods turn it back
		// with ViewType.values(), so both directions rely on the enum's constant order.
		return viewType.ordinal();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder;
		switch (ViewType.values()[viewType]) {
			case CONTACT:
				holder = new ContactViewHolder(parent);
				break;
			case PERMISSION_PROMPT:
				holder = new ContactsPermissionViewHolder(parent, contactsPermissionPromptListener);
				break;
			default:
				throw new IllegalArgumentException();
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (ViewType.values()[getItemViewType(position)]) {
			case CONTACT:
				((ContactViewHolder)holder).setContact(mContacts.get(position));
				break;
			case PERMISSION_PROMPT:
				// The prompt has nothing to bind; its click handler is wired once, when the holder
				// is created.
				break;
			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return new HeaderViewHolder(parent);
	}

	@Override
	public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
		switch (ViewType.values()[getItemViewType(position)]) {
			case CONTACT:
				ContactEmail contact = mContacts.get(position);
				// All recent contacts share one header text regardless of name; the others show
				// their initial.
				if (contact.recent) {
					holder.setText(holder.itemView.getResources().getString(R.string.recent_contacts));
				} else {
					holder.setText(headerLetter(contact));
				}
				break;
			case PERMISSION_PROMPT:
				// Header holders are reused, so the prompt hides the text and setText makes it
				// visible again for contacts.
				holder.hide();
				break;
			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public long getHeaderId(int position) {
		long headerId;
		switch (ViewType.values()[getItemViewType(position)]) {
			case CONTACT:
				ContactEmail contact = mContacts.get(position);
				// The sticky-header library draws one header over each run of adjacent positions
				// with the same id. A letter's id is its char code: "anna" gives "A" and 65. Both
				// constants exceed any char value, so recent contacts and the prompt never share
				// an id with a letter.
				headerId = contact.recent ? 9999999 : headerLetter(contact).charAt(0);
				break;
			case PERMISSION_PROMPT:
				headerId = 8888888;
				break;
			default:
				throw new IllegalArgumentException();
		}
		return headerId;
	}

	/**
	 * The letter a contact's header shows and is grouped by. The name must not be blank after
	 * trimming. A leading non-letter gives "#", for example "7-Eleven" gives "#".
	 */
	@NonNull
	private String headerLetter(@NonNull ContactEmail contact) {
		String first = contact.name.trim().substring(0, 1).toUpperCase(locale);
		return Contact.isCharAlphabetic(first.charAt(0)) ? first : "#";
	}

	/**
	 * Adds or removes the trailing prompt row and redraws the list.
	 */
	public void setPermissionPromptShown(boolean showPermissionPrompt) {
		this.showPermissionPrompt = showPermissionPrompt;
		notifyDataSetChanged();
	}

	/**
	 * Header row that either shows a text or hides it; one holder may switch between both as it is
	 * rebound.
	 */
	public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		@NonNull
		final HeaderItemBinding binding;

		public HeaderViewHolder(@NonNull ViewGroup parent) {
			super(DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.header_item, parent, false).getRoot());
			binding = DataBindingUtil.getBinding(itemView);
		}

		public void setText(@NonNull String text) {
			binding.headerItemText.setVisibility(View.VISIBLE);
			binding.setText(text);
			binding.executePendingBindings();
		}

		public void hide() {
			binding.headerItemText.setVisibility(View.GONE);
			binding.executePendingBindings();
		}
	}
}
