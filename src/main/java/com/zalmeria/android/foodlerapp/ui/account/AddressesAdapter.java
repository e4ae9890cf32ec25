/*
 * Displays delivery addresses in a RecyclerView, with an optional selection checkbox on each row.
 * The address list and the selection state are replaced from outside through the setters. Neither
 * setter notifies the RecyclerView, so the caller has to request a refresh after calling them.
 * Each row is inflated through data binding. Binding a row sets up its checkbox, forwards click
 * and long click to the Listener, and then calls onBind, an overridable hook that fills in the
 * text.
 */
package com.zalmeria.android.foodlerapp.ui.account;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.user.DeliveryAddress;
import com.zalmeria.android.foodlerapp.databinding.DeliveryAddressBinding;
import com.zalmeria.android.foodlerapp.ui.common.SelectionHelper;
import com.zalmeria.android.foodlerapp.ui.common.ViewHolderImpl;

import java.util.ArrayList;
import java.util.List;

public class AddressesAdapter
	extends RecyclerView.Adapter< ViewHolderImpl >
	{
	/**
	 * The list passed to setAddresses is stored as the same reference, not copied.
	 */
	@NonNull
	private List< DeliveryAddress > mAddresses = new ArrayList<>(  );

	@NonNull
	private SelectionHelper.SelectionState< DeliveryAddress > selectionState = SelectionHelper.SelectionState.empty();

	@NonNull
	private final Listener listener;

	public AddressesAdapter( @NonNull final Listener pListener )
		{
		listener = pListener;
		// With stable ids, getItemId has to return a fixed value that is unique to each address.
		setHasStableIds( true );
		}

	public void setAddresses( @NonNull final List< DeliveryAddress > mAddresses )
		{
		this.mAddresses = mAddresses;
		}

	public void setSelectionState( @NonNull final SelectionHelper.SelectionState< DeliveryAddress > selectionState )
		{
		this.selectionState = selectionState;
		}

	@Override
	public int getItemCount()
		{
		return mAddresses.size();
		}

	@Override
	public long getItemId( final int i )
		{
		// The item id is the fid's raw id parsed as an int. For example, raw id "42" gives item id
		// 42, while a raw id that is not numeric makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt( mAddresses.get( i ).getFid().getRawId() );
		}

	@Override
	public ViewHolderImpl onCreateViewHolder( final ViewGroup parent, final int viewType )
		{
		// Inflating through DataBindingUtil attaches the binding to the root view, which lets
		// onBindViewHolder fetch it again with getBinding.
		return
			new ViewHolderImpl(
				DataBindingUtil.inflate(
					LayoutInflater.from( parent.getContext()),
					R.layout.delivery_address,
					parent,
					false
				).getRoot()
			);
		}

	@Override
	public void onBindViewHolder( final ViewHolderImpl holder, final int position )
		{
		final DeliveryAddress address = mAddresses.get( position );
		final DeliveryAddressBinding binding = DataBindingUtil.getBinding( holder.itemView );
		// The checkbox is visible only while selecting and only for selectable addresses; with
		// selecting true and the address not selectable it is GONE. Its checked state is set
		// whether or not it is visible.
		binding.checkbox.setVisibility( ( selectionState.selecting && selectionState.selectable.contains( address ) ? View.VISIBLE : View.GONE ));
		binding.checkbox.setChecked( selectionState.selected.contains( address ) );
		binding.setEnabled( true );

		// Listeners are set again on every bind so that they capture this position's address,
		// because holders are reused for other rows.
		binding.getRoot().setOnClickListener( new View.OnClickListener(){
			@Override
			public void onClick( final View v )
				{
				listener.onClickAddress( address );
				}
			} );

		binding.getRoot().setOnLongClickListener( new View.OnLongClickListener(){
			@Override
			public boolean onLongClick( final View v )
				{
				listener.onLongClickAddress( address );
				// Returning true consumes the long press, so it is handled only by
				// onLongClickAddress and not also as a click.
				return true;
				}
			} );

		onBind( binding, address );
		}

	/**
	 * By default the main text shows the multi-line address and the subtext shows its phone
	 * number; subclasses can override this to change the row content.
	 */
	protected void onBind( @NonNull final DeliveryAddressBinding binding, @NonNull final DeliveryAddress deliveryAddress )
		{
		binding.text.setText( deliveryAddress.getAddress().addressAsMultiLine() );
		binding.subtext.setText( deliveryAddress.getAddress().getPhone() );
		}

	public interface Listener
		{
		void onClickAddress( @NonNull DeliveryAddress address );
		void onLongClickAddress( @NonNull DeliveryAddress address );
		}
	}
