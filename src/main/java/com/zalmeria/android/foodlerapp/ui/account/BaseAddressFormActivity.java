/*
 * Shared form activity for adding and editing a delivery address. createView inflates the layout
 * and builds the country and state spinners from a detected default country. It also sets up phone
 * formatting and focus order, and attaches address autocomplete only when the subclass is not
 * EditAddressActivity. It returns a ViewContract through which the presenter fills the fields,
 * highlights suggested corrections, shows loading or error states, offers delete, and returns the
 * saved id. On save, validateForm checks the required fields locally and then either shows one
 * combined message or builds an Address for presenter.saveAddress.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SaveAddress;
import com.zalmeria.android.foodlerapp.api.google.model.AutoCompletePrediction;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.Address;
import com.zalmeria.android.foodlerapp.database.model.search.Country;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.databinding.AddAddressBinding;
import com.zalmeria.android.foodlerapp.ui.common.CountryAdapter;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.GoogleAutoCompleteTextViewAdapter;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.ui.common.SoftKeyboardUtils;
import com.zalmeria.android.foodlerapp.ui.common.SpinnerEditText;
import com.zalmeria.android.foodlerapp.ui.common.StateAdapter;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseAddressFormActivity<P extends BaseAddressFormPresenter< BaseAddressFormPresenter.ViewContract > >
	extends BaseFormPresenterActivity< P, BaseAddressFormPresenter.ViewContract >
	{
	/**
	 * Result extra key under which finishSuccessfully stores the saved id; getSavedAddressId reads
	 * it back.
	 */
	public static final String EXTRA_ADDRESS_ID = "addressId";
	/**
	 * Assigned in createView; every other method here uses it, so none of them can run before
	 * createView.
	 */
	protected AddAddressBinding binding;
	/**
	 * Filled by the presenter through setAutoCompletePredictions, and attached to address1 only in
	 * add mode.
	 */
	private GoogleAutoCompleteTextViewAdapter< AutoCompletePrediction > autoCompleteAdapter;

	@NonNull
	@Override
	protected BaseAddressFormPresenter.ViewContract createView(@Nullable final Bundle savedInstanceState )
		{
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		setSaveActionShown( true );

		binding = DataBindingUtil.setContentView( this, R.layout.add_address );

		autoCompleteAdapter = new GoogleAutoCompleteTextViewAdapter<>( this );

		binding.address1.setOnItemClickListener( new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(final AdapterView< ? > parent, final View view, final int position, final long id )
				{
				// The clicked item is the prediction itself. The keyboard is hidden before the
				// presenter receives the selection.
				final AutoCompletePrediction prediction = (AutoCompletePrediction) parent.getAdapter().getItem( position );
				SoftKeyboardUtils.hide( BaseAddressFormActivity.this );
				presenter.selectAutocompleteOption( prediction );
				}
			} );

		// The detected country is used both as the spinner's initial selection and for the initial
		// state list, so the two start out matching.
		final Country defaultCountry = new UserCountryDetector( this, ZalmeriaApplication.component( this ).recentLocation() ).getUserCountry();
		binding.country.setAdapter( new CountryAdapter( this ) );
		// Choosing another country goes through onCountrySelected, which swaps the state list to
		// that country's states.
		binding.country.setOnItemSelectedListener( new SpinnerEditText.OnItemSelectedListener(){
			@Override
			public void onItemSelectedListener( final Object item, final int selectedIndex )
				{
				onCountrySelected( (Country) item );
				}
			} );
		binding.country.setSelectedItem( defaultCountry );

		setStateSpinnerAdapter( defaultCountry );

		// The platform watcher reformats the phone number as the user types.
		binding.phonenumber.addTextChangedListener( new PhoneNumberFormattingTextWatcher() );

		//setup keyboard navigation
		binding.phonenumber.setNextFocusDownId(R.id.extension);
		binding.phonenumber.setNextFocusForwardId(R.id.extension);

		binding.zipholder.setNextFocusDownId(R.id.phonenumber);
		binding.zipholder.setNextFocusForwardId(R.id.phonenumber);

		// The activity itself handles the editor action of the delivery instructions field.
		binding.deliveryinstructions.setOnEditorActionListener( this );

		//only register listener when adding a new address
		if( !( this instanceof EditAddressActivity ) )
			{
			binding.address1.addTextChangedListener( mTextWatcher );
			binding.address1.setAdapter( autoCompleteAdapter );
			}

		return new BaseAddressFormPresenter.ViewContract(){
			@Override
			public void finishSuccessfully( @NonNull final Fid< DeliveryAddress > addressId)
				{
				// The id is stored as a prefixed string, which getSavedAddressId turns back into a
				// Fid.
				setResult( Activity.RESULT_OK, new Intent().putExtra( EXTRA_ADDRESS_ID, FidHelper.toPrefixedString( addressId )));
				finish();
				}

			@Override
			public void setSaveActionVisible( final boolean shown )
				{
				setSaveActionShown( shown );
				}

			@Override
			public void setAddress( @NonNull final Address newAddress )
				{
				// Arriving data ends the loading state before the fields are filled.
				binding.loadingLayout.setContentLoaded();
				binding.city.setText( newAddress.getCity() );

				// address1 is set through setAddress1Text so that prefilling does not fire
				// onAddressChanged or open autocomplete.
				setAddress1Text( newAddress.getAddress1() );

				binding.address2.setText( newAddress.getAddress2() );
				// The country is derived from the address itself rather than from the detected
				// default.
				final Country myCountry = Country.defaultCountryForExistingAddress( newAddress, getResources() );
				binding.country.setSelectedItem( myCountry );

				// A blank phone or extension leaves whatever the field already holds instead of
				// clearing it.
				if ( StringUtils.isNotBlank(newAddress.getPhone()))
					{
					binding.phonenumber.setText(newAddress.getPhone());
					}
				if( StringUtils.isNotBlank(newAddress.getPhoneExt()))
					{
					binding.extension.setText(newAddress.getPhoneExt());
					}
				binding.deliveryinstructions.setText( newAddress.getInstructions() );
				binding.zipholder.setText(newAddress.getZip());

				// The state list is rebuilt for the address's country before its state is
				// selected, so the state is looked up in the matching list.
				setStateSpinnerAdapter( myCountry );
				binding.statespinner.setSelectedItem(newAddress.getState());

				setSaveActionShown( true );
				// Saved instance state is restored after the fields are filled, so view state kept
				// from before a recreation is applied on top of the values just loaded.
				if( savedInstanceState != null )
					{
					onRestoreInstanceState( savedInstanceState );
					}
				}

			@Override
			public void updateAddressWithSuggestions(@NonNull final SaveAddress pSaveAddress )
				{
				// Each change name is matched without regard to case; for example "ZIP" updates
				// and highlights the zip field. A name such as "state" matches no branch and is
				// skipped by continue, without any highlight.
				for ( final String change : pSaveAddress.suggestion.changes )
					{
					final EditText view;

					// highlight fields that were autocorrected
					if( change.equalsIgnoreCase( "zip" ))
						{
						view = binding.zipholder;
						view.setText( pSaveAddress.suggestion.getZip() );
						}
					else if( change.equalsIgnoreCase( "address1" ))
						{
						view = binding.address1;
						setAddress1Text(pSaveAddress.suggestion.getAddress1());
						}
					else if( change.equalsIgnoreCase( "address2" ))
						{
						view = binding.address2;
						view.setText( pSaveAddress.suggestion.getAddress2() );
						}
					else if( change.equalsIgnoreCase( "city" ))
						{
						view = binding.city;
						view.setText( pSaveAddress.suggestion.getCity() );
						}
					else
						{
						continue;
						}

					// The highlight spans from 0 to the current length, covering the whole text.
					// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the
					// highlight.
					view.getText().setSpan( new BackgroundColorSpan( getResources().getColor( R.color.highlight_bg )), 0, view.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
					}
				}

			@Override
			public void setAutoCompletePredictions( @NonNull final Collection< AutoCompletePrediction > predictions )
				{
				// Clearing first makes the new predictions replace the old ones instead of adding
				// to them.
				autoCompleteAdapter.clear();
				autoCompleteAdapter.addAll( predictions );
				}

			@Override
			public void showDeleteButton( @NonNull final Runnable onConfirmDelete )
				{
				// The delete button stays hidden until the presenter calls this. onConfirmDelete
				// runs only when the confirmation dialog's positive button is pressed.
				binding.delete.setVisibility( View.VISIBLE );
				binding.delete.setOnClickListener( new View.OnClickListener()
					{
					@Override
					public void onClick(final View v)
						{
						new AlertDialog.Builder(v.getContext())
							.setMessage(R.string.delete_saved_address_confirm)
							.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener()
								{
								@Override
								public void onClick(final DialogInterface dialog, final int which)
									{
									onConfirmDelete.run();
									}
								})
							.setNegativeButton(R.string.cancel, null)
							.show();
						}
					} );
				}

			@Override
			public void showLoading()
				{
				binding.loadingLayout.setLoading();
				}

			@Override
			public void showError(@NonNull final Throwable error, @Nullable final LoadingLayout.OnRetryListener onRetryListener)
				{
				binding.loadingLayout.setError(error, onRetryListener);
				}

			@Override
			public void showContentLoaded()
				{
				binding.loadingLayout.setContentLoaded();
				}

			@NonNull
			@Override
			public ModalDialogContract getModalDialogContract()
				{
				return ModalDialogFragment.get( getSupportFragmentManager() );
				}
			};
		}

	/**
	 * Reads the extra written by finishSuccessfully, so it expects the Intent that came back with
	 * RESULT_OK.
	 */
	public static Fid<DeliveryAddress> getSavedAddressId( final Intent data )
		{
		return new Fid<>( DeliveryAddress.class, data.getStringExtra( BaseAddressFormActivity.EXTRA_ADDRESS_ID ));
		}

	/**
	 * Overridable hook; by default it only swaps the state list.
	 */
	protected void onCountrySelected( @NonNull final Country country )
		{
		setStateSpinnerAdapter(country);
		}

	protected void setAddress1Text( final CharSequence text )
		{
		//detach adapter and watcher while changing the text of address1
		binding.address1.setAdapter( null );
		binding.address1.removeTextChangedListener( mTextWatcher );
		binding.address1.setText( text );
		// The adapter and watcher are re-attached only in add mode, matching the condition in
		// createView.
		if( !( BaseAddressFormActivity.this instanceof EditAddressActivity ) )
			{
			//re-add adapter
			binding.address1.setAdapter( autoCompleteAdapter );
			binding.address1.addTextChangedListener( mTextWatcher );
			}
		}

	@Override
	protected void validateForm()
		{
		final List< String > errorFields = new ArrayList<>();

		if( StringUtils.isBlank( binding.address1.getText().toString()))
			{
			errorFields.add("address");
			}

		if( StringUtils.isBlank( binding.city.getText().toString()))
			{
			errorFields.add("city");
			}

		if( binding.statespinner.getSelectedItem() == null )
			{
			errorFields.add("state");
			}

		if( StringUtils.isBlank( binding.zipholder.getText().toString()))
			{
			errorFields.add("zip/postal code");
			}

		if( StringUtils.isBlank( binding.phonenumber.getText().toString()))
			{
			errorFields.add("phone number");
			}

		if( errorFields.size() > 0 )
			{
			// With more than one error, the last label gets the prefix "and". For example,
			// ["address","zip/postal code"] becomes "Please enter a valid address, and zip/postal
			// code.", while a single error gives "Please enter a valid city."
			if( errorFields.size() > 1 )
				{
				final String s = errorFields.remove( errorFields.size() - 1 );
				errorFields.add( "and " + s );
				}

			final String errorMessage = "Please enter a valid " + TextUtils.join( ", ", errorFields ) + ".";
			DialogUtil.showDialogWithOkButton( this, errorMessage );
			}
		else
			{
			final Address address = new Address();

			address.setAddress1( binding.address1.getText().toString() );
			address.setAddress2( binding.address2.getText().toString() );
			address.setCity( binding.city.getText().toString() );
			// The country code comes from the spinner's selection, which validation does not
			// check.
			address.setCountry( binding.country.getSelectedItem().getCountryCode() );
			address.setZip( binding.zipholder.getText().toString() );
			address.setPhone( binding.phonenumber.getText().toString() );
			address.setPhoneExt( binding.extension.getText().toString() );
			address.setInstructions(binding.deliveryinstructions.getText().toString());
			address.setState( binding.statespinner.getSelectedItem() );

			binding.focusableContainer.requestFocus();

			presenter.saveAddress( address );
			}
		}

	protected void setStateSpinnerAdapter( @NonNull final Country country )
		{
		// A new StateAdapter is built for each country, replacing the previous list.
		binding.statespinner.setAdapter( new StateAdapter( this, country ) );
		}

	/**
	 * Only afterTextChanged does any work: it passes the whole current text of address1 to the
	 * presenter after every edit.
	 */
	private final TextWatcher mTextWatcher = new TextWatcher()
		{
		@Override
		public void beforeTextChanged( final CharSequence s, final int start, final int count, final int after )
			{}

		@Override
		public void onTextChanged( final CharSequence s, final int start, final int before, final int count )
			{}

		@Override
		public void afterTextChanged( final Editable s )
			{
			presenter.onAddressChanged(s.toString());
			}
		};
	}
