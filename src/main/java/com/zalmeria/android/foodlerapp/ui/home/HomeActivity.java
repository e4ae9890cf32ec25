/*
 * Runs the home screen: it binds the layout, wires the navigation drawer, its header, the toolbar
 * search bar and the tile grid, and sends every user action to the presenter. createPresenter
 * builds that presenter from the application component, and createView subscribes to three of its
 * streams. The find stream drives which of the tile list, the enter-address prompt or the
 * corrected-address prompt is shown. The drawer stream fills the header and menu, and the
 * notification stream shows one bottom bar at a time. The sort toolbar item is driven by the
 * shared fields sortVisible and sortOptions, which take effect only when
 * supportInvalidateOptionsMenu makes the menu get rebuilt.
 */
package com.zalmeria.android.foodlerapp.ui.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.OrderRatingInfo;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOption;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.SearchOptionItem;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.Tile;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.TilesResponse;
import com.zalmeria.android.foodlerapp.app.AppComponent;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.databinding.HomeBinding;
import com.zalmeria.android.foodlerapp.databinding.NavigationDrawerHeaderBinding;
import com.zalmeria.android.foodlerapp.ui.common.CurrentLocationInteractor;
import com.zalmeria.android.foodlerapp.ui.common.FindHelper;
import com.zalmeria.android.foodlerapp.ui.common.ImageViewUtils;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.OptionalState;
import com.zalmeria.android.foodlerapp.ui.common.SearchOptionPopupUtil;
import com.zalmeria.android.foodlerapp.ui.common.mvp.ViewModelActivity;
import com.zalmeria.android.foodlerapp.ui.common.route.IntentUtils;
import com.zalmeria.android.foodlerapp.ui.common.route.Router;
import com.zalmeria.android.foodlerapp.ui.orders.ShoppingCartFragment;
import com.zalmeria.android.foodlerapp.utils.StringUtils;
import com.zalmeria.android.foodlerapp.utils.TimeUtil;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.LocalDateTime;
import com.zalmeria.android.foodlerapp.utils.observe.DataObserver;
import com.zalmeria.android.foodlerapp.utils.tasks.LoadableContentObserver;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class HomeActivity extends ViewModelActivity<HomePresenter> {

	/**
	 * Assigned in createView; every other method and listener reads it, so they all depend on
	 * createView having run first.
	 */
	private HomeBinding binding;
	private NavigationDrawerHeaderBinding headerBinding;
	/**
	 * The bar currently on screen, kept so it can be dismissed before a new one replaces it or
	 * when the notification state turns empty.
	 */
	@Nullable
	private BaseTransientBottomBar notification;
	/**
	 * Created empty in createView and refilled by each successful tile load.
	 */
	private TileListAdapter adapter;
	/**
	 * Becomes true on the first setSortOptions call and goes back to false only when the find
	 * state is empty.
	 */
	private boolean sortVisible = false;
	/**
	 * Null while tiles load or when the response has no sort options; the sort item is disabled
	 * while it is null.
	 */
	@Nullable
	private SearchOption sortOptions = null;

	/**
	 * Launch intent using CLEAR_TOP with SINGLE_TOP, so an existing instance in the task is
	 * brought forward with the activities above it cleared, instead of a second copy being
	 * created.
	 */
	public static class HomeRoute implements Router.Route {

		@Override @NonNull
		public Intent getLaunchIntent(@NonNull Context context) {
			return IntentUtils.newIntentForComponent(HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

	}

	/**
	 * The toolbar home icon opens the drawer and the sort item opens a popup. Both return true as
	 * handled; any other item goes to the superclass.
	 */
	@SuppressWarnings("unused") @Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			binding.drawerLayout.openDrawer(GravityCompat.START);
		} else if (item.getItemId() == R.id.action_sort) {
			// Holds because onCreateOptionsMenu disables the sort item whenever sortOptions is
			// null.
			assert sortOptions != null : "This menu item is disabled if sortOptions is null";
			// The popup is anchored to the sort item's view in the toolbar, and the chosen option
			// goes to the presenter.
			SearchOptionPopupUtil.show(sortOptions, this, findViewById(R.id.action_sort), new SearchOptionPopupUtil.OnClickListener() {
				@Override
				public void onClick(@NonNull SearchOptionItem searchOptionItem) {
                    presenter.onClickSortOption(searchOptionItem);
				}
			});
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Create menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Runs again after each supportInvalidateOptionsMenu call, so visibility and enabled state
		// always reflect the current sortVisible and sortOptions.
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.sort, menu);
		MenuItem item = menu.findItem(R.id.action_sort);
		item.setVisible(sortVisible);
		item.setEnabled(sortOptions != null);
		return true;
	}

    @NonNull
    @Override
    protected HomePresenter createPresenter(@Nullable Bundle savedInstanceState) {
        // Collects the presenter's dependencies from the application component, plus a location
        // interactor for this activity and the router from the base class.
        final AppComponent component = ZalmeriaApplication.component(this);
        return new HomePresenter(
                component.procedureExecutor(),
                new CurrentLocationInteractor(this),
                component.session(),
                component.stringProvider(),
                component.preferences(),
                component.gcm(),
                component.responseHelper(),
                router,
                component.serverSettings()
        );
    }

    @SuppressWarnings("ConstantConditions")
    @Override
	@NonNull
	protected void createView(@Nullable Bundle savedInstanceState) {
		// getSupportActionBar is non-null once the toolbar is installed here, which is why the
		// null warnings are suppressed on this method.
		binding = DataBindingUtil.setContentView(this, R.layout.home);
		setSupportActionBar(binding.appBar.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

		// Inflated against the drawer for layout params but not attached, because addHeaderView
		// below adds it.
		headerBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.navigation_drawer_header, binding.navigationDrawer, false);
		// Each header click closes the drawer before forwarding, so the drawer is not left open
		// over the next screen.
		headerBinding.nameholder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				binding.drawerLayout.closeDrawers();
				presenter.onNavigationAction(R.id.nav_account);
			}
		});
		headerBinding.pointsholder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				binding.drawerLayout.closeDrawers();
				presenter.onClickPoints();
			}
		});
		headerBinding.bucksholder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				binding.drawerLayout.closeDrawers();
				presenter.onClickBucks();
			}
		});
		binding.navigationDrawer.addHeaderView(headerBinding.getRoot());
		final String serverDisambiguationString = ZalmeriaApplication
				.component(this)
				.serverProvider()
				.getDisambiguationString();

		// The server label is shown only when a disambiguation string exists; otherwise it keeps
		// the visibility set in the layout.
		if (serverDisambiguationString != null) {
			headerBinding.server.setText(serverDisambiguationString);
			headerBinding.server.setVisibility(View.VISIBLE);
		}


		ImageViewUtils.setRepeatingImageDrawable(headerBinding.foodPattern, R.drawable.small_food_pattern);

		// From Lollipop on, the header's spacer gets the height of the system status_bar_height
		// dimension; if that resource is not found, the height stays 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int statusBarHeight = 0;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			}

			final View statusBarPadding = headerBinding.statusBarPadding;
			statusBarPadding.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = statusBarPadding.getLayoutParams();
			layoutParams.height = statusBarHeight;
			statusBarPadding.setLayoutParams(layoutParams);
		}

		binding.navigationDrawer.setNavigationItemSelectedListener(
				new NavigationView.OnNavigationItemSelectedListener() {
					@Override
					public boolean onNavigationItemSelected(MenuItem menuItem) {
						binding.drawerLayout.closeDrawers();
						presenter.onNavigationAction(menuItem.getItemId());
						// Returning false tells NavigationView not to show the tapped item as
						// selected.
						return false;
					}
				});

		// The enter-address link and the toolbar search options both open location editing.
		binding.enterAddressPrompt.enterAddressLink.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onClickEditLocation();
			}
		});

        adapter = new TileListAdapter(new ArrayList<Tile>());

        binding.appBar.searchOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickEditLocation();
            }
        });

        binding.appBar.search.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickEditQuery();
            }
        });

        // Each tapped grid cell is cast back to the Tile the adapter holds and passed to the
        // presenter.
        final GridView listView = binding.list;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Tile tile = (Tile) listView.getItemAtPosition(position);
                presenter.onClickTile(tile);
            }
        });

		// The cart fragment is added, with no container or tag, only on a fresh start; after
		// recreation the fragment manager restores it, so adding it again would make a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(ShoppingCartFragment.newInstance(), null)
					.commit();
		}

        // Empty means no location is chosen. Present with a correction means the address needs
        // confirming. Otherwise the tile load result decides what is shown.
        subscribe(presenter.getFind(), new OptionalState.OptionalObserver<FindHelper.FindStatusModel<TilesResponse>>() {
            @Override
            public void onEmpty() {
                binding.loadingLayout.setContentLoaded();
                binding.list.setVisibility(View.GONE);
                binding.appBar.search.getRoot().setVisibility(View.GONE);
                binding.correctedAddressPrompt.getRoot().setVisibility(View.GONE);

                binding.appBar.locationArrow.setVisibility(View.GONE);
                binding.enterAddressPrompt.getRoot().setVisibility(View.VISIBLE);
                ImageViewUtils.setRepeatingImageDrawable(binding.enterAddressPrompt.foodPattern, R.drawable.small_food_pattern);

                binding.appBar.location.setText(R.string.choose_location);
                binding.appBar.typeAndTime.setVisibility(View.GONE);

                // Hides the sort item, since there are no results to sort.
                sortVisible = false;
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onPresent(@NonNull final FindHelper.FindStatusModel<TilesResponse> data) {
                binding.appBar.locationArrow.setVisibility(View.VISIBLE);
                binding.appBar.location.setText(data.params.text);
                binding.appBar.typeAndTime.setVisibility(View.VISIBLE);
                // Gives the pickup or delivery label and the schedule text built by
                // getFormattedOptions.
                binding.appBar.typeAndTime.setText(getFormattedOptions(data.params.forPickup, data.params.scheduledTime, getApplicationContext()));

                if (data.correction == null) {
                    data.result.apply(new LoadableContentObserver<TilesResponse>() {
                        @Override
                        public void onResult(@NonNull TilesResponse tiles) {
                            binding.loadingLayout.setContentLoaded();
                            // The casts avoid integer division: a tile width of 300 and height of
                            // 200 give an aspect ratio of 1.5 rather than 1.
                            adapter.setTileList(tiles.tiles, (float) tiles.tileWidth / (float) tiles.tileHeight);
                            adapter.notifyDataSetInvalidated();
                            // Scrolls back to the first tile so a new result set is not shown
                            // mid-scroll.
                            binding.list.setSelection(0);
                            // Three columns are used when the response gives no break widths.
                            int numColumns = 3;

                            if (tiles.columnBreakWidths != null) {
                                final DisplayMetrics metrics = new DisplayMetrics();
                                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                                final float screenWidthInDp = metrics.widthPixels / metrics.density;

                                // Starts at one column and adds one for each break width not above
                                // the screen width in dp, stopping at the first larger one. With
                                // breaks of 360 and 600 on a 411dp screen, 360 passes and 600
                                // stops the loop, giving two columns. Values after the first
                                // larger one are never checked.
                                numColumns = 1;
                                for (int breakWidth : tiles.columnBreakWidths) {
                                    if (breakWidth > screenWidthInDp) {
                                        break;
                                    } else {
                                        numColumns++;
                                    }
                                }
                            }
                            binding.list.setNumColumns(numColumns);

                            // Marks the sort item visible even when orderBy is null; in that case
                            // it is shown but disabled.
                            setSortOptions(tiles.orderBy);

                            binding.loadingLayout.setContentLoaded();
                            // Shows the search bar and grid and hides both prompts, so a previous
                            // empty or correction state does not linger.
                            binding.appBar.search.getRoot().setVisibility(View.VISIBLE);
                            binding.list.setVisibility(View.VISIBLE);
                            binding.enterAddressPrompt.getRoot().setVisibility(View.GONE);
                            binding.correctedAddressPrompt.getRoot().setVisibility(View.GONE);

                        }

                        @Override
                        public void onError(@NonNull Throwable e, @Nullable LoadingLayout.OnRetryListener retry) {
                            // The retry listener may be null and is handed to the loading layout
                            // as is.
                            binding.loadingLayout.setError(e, retry);
                            binding.appBar.search.getRoot().setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoading() {
                            // Clears the old tiles while loading; the ratio of 1 only matters for
                            // the now empty list. setSortOptions(null) keeps the sort item visible
                            // but disabled.
                            adapter.setTileList(Collections.<Tile>emptyList(), 1);
                            binding.loadingLayout.setLoading();
                            binding.appBar.search.getRoot().setVisibility(View.GONE);
                            setSortOptions(null);
                        }
                    });
                } else {
                    // For a correction, everything else is hidden and only the corrected-address
                    // prompt is shown.
                    binding.loadingLayout.setContentLoaded();
                    binding.list.setVisibility(View.GONE);
                    binding.appBar.search.getRoot().setVisibility(View.GONE);
                    binding.enterAddressPrompt.getRoot().setVisibility(View.GONE);

                    binding.correctedAddressPrompt.getRoot().setVisibility(View.VISIBLE);
                    binding.correctedAddressPrompt.correctionAddress.setText(data.correction.correctedAddress);
                    // The listener is rebound on every present state, so a tap runs the callback
                    // of the latest correction.
                    binding.correctedAddressPrompt.correction.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            data.correction.onClickCorrection.run();
                        }
                    });

                }
            }
        });

		// A drawer menu item stays visible only if its id is in visibleActions. The header
		// switches between the anonymous and the signed-in layout.
		subscribe(presenter.getDrawer(), new DataObserver<HomePresenter.DrawerModel>() {
			@Override
			public void onData(@NonNull HomePresenter.DrawerModel model) {
				final Menu menu = binding.navigationDrawer.getMenu();
				for (int i = 0; i < menu.size(); i++) {
					final MenuItem item = menu.getItem(i);
					item.setVisible(model.visibleActions.contains(item.getItemId()));
				}

				final View authenticatedHolder = headerBinding.authenticated;
				final View anonymousHolder = headerBinding.anonymous;

				if (model.user == null) {
					authenticatedHolder.setVisibility(View.GONE);
					anonymousHolder.setVisibility(View.VISIBLE);
				} else {
					anonymousHolder.setVisibility(View.GONE);
					authenticatedHolder.setVisibility(View.VISIBLE);

					final String fullName = model.user.fullName;
					// A blank full name hides the name view instead of showing an empty line.
					if (StringUtils.isBlank(fullName)) {
						headerBinding.myname.setVisibility(View.GONE);
					} else {
						headerBinding.myname.setVisibility(View.VISIBLE);
						headerBinding.myname.setText(model.user.fullName);
					}

					headerBinding.myfoodleremail.setText(model.user.email);

					// With no balance, the whole rewards section is hidden.
					if (model.user.balance == null) {
						headerBinding.rewards.setVisibility(View.GONE);
					} else {
						headerBinding.rewards.setVisibility(View.VISIBLE);
						// The US locale gives the same grouping on every device, so 12345 points
						// show as 12,345.
						headerBinding.myfoodlerpoints.setText(NumberFormat.getNumberInstance(Locale.US).format(model.user.balance.points));

						final DecimalFormat formatStyle;
						// Amounts that the comparison reports as below 1000.0 keep their cents
						// with PLAIN; larger ones use PLAIN_NO_CENTS.
						final MonetaryValue poorMan = new MonetaryValue(1000.0);
						if (model.user.balance.zalmeriaBucks.isLessThanMonetaryValue(poorMan)) {
							formatStyle = MonetaryValue.PLAIN;
						} else {
							formatStyle = MonetaryValue.PLAIN_NO_CENTS;
						}
						headerBinding.myfoodlerbucks.setText(String.valueOf(model.user.balance.zalmeriaBucks.toString(formatStyle)));
					}
				}
			}
		});

		// Keeps at most one bar on screen: onEmpty dismisses and forgets it, and onPresent clears
		// the old one before showing the next.
		subscribe(presenter.getNotification(), new OptionalState.OptionalObserver<HomePresenter.NotificationModel>() {
			@Override
			public void onEmpty() {
				if (notification != null) {
					notification.dismiss();
					notification = null;
				}
			}

			@Override
			public void onPresent(@NonNull HomePresenter.NotificationModel model) {
				// Dismisses any bar already shown so two never stack.
				onEmpty();

				model.apply(new HomePresenter.NotificationModel.NotificationObserver() {
					@Override
					public void showRatingNotification(@NonNull OrderRatingInfo data, @NonNull RateOrderNotification.Listener listener) {
						// Both kinds of bar are anchored to the coordinator layout and stored in
						// notification so a later state can dismiss them.
						notification = new RateOrderNotification(binding.coordinator, data, listener);
						notification.show();
					}

					@Override
					public void showGenericNotification(@NonNull TilesResponse.Notification.GenericInfo data, @NonNull RateOrderNotification.Listener listener) {
						notification = new GenericNotification(binding.coordinator, data, listener);
						notification.show();
					}
				});
			}
		});
	}

	/**
	 * Sets visible to true even for null options, then asks for the menu to be rebuilt so
	 * onCreateOptionsMenu applies the new state.
	 */
	private void setSortOptions(@Nullable SearchOption sortOptions) {
		this.sortOptions = sortOptions;
		this.sortVisible = true;
		supportInvalidateOptionsMenu();
	}

    @NonNull
    public static String getFormattedOptions(final boolean forPickup, final LocalDateTime scheduledTime, Context context) {
        return context.getString(forPickup ? R.string.pickup : R.string.delivery) + " · " +
                getFormattedScheduleTime(scheduledTime, context);
    }


    @NonNull
    public static String getFormattedScheduleTime(final @Nullable LocalDateTime scheduledTime, @NonNull Context context) {
        final TimeZone timeZone = TimeZone.getDefault();
        return scheduledTime == null ?
                context.getString(R.string.search_option_asap) :
                TimeUtil.shortPrettyFormatRelativeDateAtTime(
                        new DateTime(scheduledTime.date, scheduledTime.time, timeZone),
                        ZalmeriaApplication.component(context).dateTimeFormatter()
                );
    }

    @Override
    @Nullable
    protected String getScreenName() {
        // The screen name comes from a string resource rather than the class name.
        return getString(R.string.ScreenHome);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a drawer that is open or partly open, and only leaves the screen when
        // the drawer is hidden.
        if (binding.drawerLayout.isDrawerVisible(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
