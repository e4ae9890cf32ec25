/*
 * Abstract activity behind the credit card form: it inflates the form with data binding, wires the
 * expiration picker and the card scan button, and turns the presenter's ViewContract into calls on
 * the bound views. validateForm checks the number, expiry, security code and zip, then either
 * shows one dialog listing every bad field or builds CreditCardFormData for the subclass's
 * startSaveProcedure. The chosen expiration is kept as a YearMonth in the expiration view's tag,
 * and the formatted text is for display only. Scanning and saving are left to the presenter.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.app.ZalmeriaApplication;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCard;
import com.zalmeria.android.foodlerapp.databinding.AddCreditCardBinding;
import com.zalmeria.android.foodlerapp.ui.account.BaseFormPresenterActivity;
import com.zalmeria.android.foodlerapp.ui.checkout.ExpirationPickerDialog;
import com.zalmeria.android.foodlerapp.ui.common.DialogUtil;
import com.zalmeria.android.foodlerapp.ui.common.LoadingLayout;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogContract;
import com.zalmeria.android.foodlerapp.ui.common.ModalDialogFragment;
import com.zalmeria.android.foodlerapp.utils.datetime.DateTime;
import com.zalmeria.android.foodlerapp.utils.datetime.YearMonth;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import me.brendanweinstein.ValidateCreditCard;

public abstract class BaseCreditCardFormActivity<P extends BaseCreditCardFormPresenter<BaseCreditCardFormPresenter.ViewContract>>
    extends BaseFormPresenterActivity<P, BaseCreditCardFormPresenter.ViewContract>
    implements TextView.OnEditorActionListener {
  protected AddCreditCardBinding binding;

  @Override
  public void onCreatePresenterActivity(@Nullable Bundle savedInstanceState) {
    super.onCreatePresenterActivity(savedInstanceState);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    setSaveActionShown(true);

    // The binding is assigned before any listener is set, and every later method reads views
    // through it.
    binding = DataBindingUtil.setContentView(this, R.layout.add_credit_card);

    binding.expiration.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The current selection, null before any pick, is passed so the picker opens on it.
        new ExpirationPickerDialog(BaseCreditCardFormActivity.this, new ExpirationPickerDialog.Listener() {
          @Override
          public void onYearMonthSet(@NonNull YearMonth selectedMonthYear) {
            setSelectedYearMonth(selectedMonthYear);
          }
        }, getSelectedYearMonth()).show();
      }
    });

    // Wraps and tints the camera vector so it can sit at the start edge of the scan field.
    Drawable icon = VectorDrawableCompat.create(getResources(), R.drawable.ic_photo_camera_24dp_vector, getTheme());
    icon = DrawableCompat.wrap(icon);
    DrawableCompat.setTint(icon, getResources().getColor(R.color.zalmeria_orange));
    TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.cardio, icon, null, null, null);

    binding.cardio.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.onClickScanCard();
      }
    });
    binding.cardnumber.setOnEditorActionListener(this);
  }

  private void setSelectedYearMonth(@NonNull YearMonth selectedMonthYear) {
    // The tag is what validation reads back; the text is just the date formatted with the app's
    // date-time formatter.
    binding.expiration.setTag(selectedMonthYear);
    binding.expiration.setText(selectedMonthYear.toString(ZalmeriaApplication.component(this).dateTimeFormatter()));
  }

  @Nullable
  private YearMonth getSelectedYearMonth() {
    return (YearMonth) binding.expiration.getTag();
  }

  @Override
  protected void validateForm() {
    List<String> errorFields = new ArrayList<>();
    String ccNumberInput = binding.cardnumber.getText().toString();
    // A number containing "X" is taken as the masked number of a saved card and skips the number
    // check.
    if (!ccNumberInput.contains("X")) {
      // only if not saved card logic check for valid cc number
      long ccNumber = -1;
      try {
        // Whitespace is stripped before parsing, so "4111 1111" becomes 41111111; if parsing
        // fails, the -1 default is what gets checked.
        ccNumber = Long.parseLong(ccNumberInput.replaceAll("\\s", ""));
      } catch (NumberFormatException nfe) {
        // number was non-parsable, still invalid
      }
      if (!ValidateCreditCard.isValid(ccNumber)) {
        errorFields.add("credit card number");
      }
    }

    YearMonth selectedDate = getSelectedYearMonth();
    if (!verifyExpiration(selectedDate)) {
      errorFields.add("expiration date");
    }
    // For saved cards this field is prefilled with "XXX", so it passes this length check.
    if (binding.ccv.getText().length() == 0) {
      errorFields.add("security code");
    }
    if (binding.zip.length() < 5) {
      errorFields.add("zip/postal code");
    }
    if (errorFields.size() > 0) {
      if (errorFields.size() > 1) {
        // Adds "and" before the last field, so two errors read "Please enter a valid credit card
        // number, and security code." and three add a middle item the same way.
        errorFields.add("and " + errorFields.remove(errorFields.size() - 1));
      }
      DialogUtil.showDialogWithOkButton(this, "Please enter a valid "+ TextUtils.join(", ", errorFields)+ ".");
    } else {
      // The card number is passed as typed, with spaces included, not the stripped form used for
      // validation.
      startSaveProcedure(new CreditCardFormData(
          binding.zip.getText().toString(), ccNumberInput, binding.ccv.getText().toString(), selectedDate));
    }
  }

  protected abstract void startSaveProcedure(CreditCardFormData formData);

  /**
   * Returns true only for a month strictly after the current one in the default time zone, so in
   * month 6 of year Y, month 6 of Y fails, month 7 of Y passes, any month of Y+1 passes, and null
   * fails.
   */
  private boolean verifyExpiration(YearMonth expiration) {
    boolean valid = false;
    if(expiration != null) {
      int selectedMonth = expiration.getMonth();
      int selectedYear = expiration.getYear();
      DateTime today = DateTime.now(TimeZone.getDefault());
      final int currentYear = today.getYear();
      final int currentMonth = today.getMonthOfYear();

      if(selectedYear < currentYear) {
        valid = false;
      } else if (selectedYear == currentYear) {
        if(selectedMonth <= currentMonth) {
          valid = false;
        } else {
          valid = true;
        }
      } else {
        valid = true;
      }
    }
    return valid;
  }

  @NonNull
  @Override
  protected BaseCreditCardFormPresenter.ViewContract createView(@Nullable final Bundle savedInstanceState) {
    return new BaseCreditCardFormPresenter.ViewContract() {
      @Override
      public void showLoading() {
        binding.loadingLayout.setLoading();
      }

      @Override
      public void showError(@NonNull Throwable error, @Nullable LoadingLayout.OnRetryListener onRetryListener) {
        binding.loadingLayout.setError(error, onRetryListener);
      }

      @Override
      public void showContentLoaded() {
        binding.loadingLayout.setContentLoaded();
      }

      @NonNull
      @Override
      public ModalDialogContract getModalDialogContract() {
        return ModalDialogFragment.get(getSupportFragmentManager());
      }

      @Override
      public void setSaveActionVisible(boolean visible) {
        setSaveActionShown(visible);
      }

      @Override
      public void setCreditCardInfoFromSavedCard(@NonNull CreditCard model) {
        binding.cardnumber.setMaskedCardType(model.getType());
        // The saved number is shown with its whitespace removed, and its "X" mask keeps
        // validateForm from parsing it.
        binding.cardnumber.setText(model.getCardNumber().replaceAll("\\s", ""));
        // Placeholder code, so the security code check passes without the user typing one.
        binding.ccv.setText("XXX");
        setSelectedYearMonth(model.getExpiration());
        binding.zip.setText(model.getAddress().getZip());

        // Saved state is restored after the card fields are filled, so the restored view values
        // replace the loaded ones.
        if (savedInstanceState != null) {
          onRestoreInstanceState(savedInstanceState);
        }
      }

      @Override
      public void setCreditCardInfoFromScan(@NonNull String creditCardNumber) {
        binding.cardnumber.setText(creditCardNumber);
      }

      @Override
      public void showDeleteButton(@NonNull final Runnable onConfirm) {
        binding.delete.setVisibility(View.VISIBLE);
        binding.delete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Only the positive button runs onConfirm; cancel has no listener and just closes the
            // dialog.
            new AlertDialog.Builder(v.getContext())
                .setMessage(R.string.delete_credit_card_confirm)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    onConfirm.run();
                  }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
          }
        });
      }
    };
  }

  @VisibleForTesting
  public AddCreditCardBinding getBinding() {
    return binding;
  }

  /**
   * Plain holder for the validated field values passed to startSaveProcedure; expiration is
   * non-null once validateForm has accepted it.
   */
  public static class CreditCardFormData {
    public String zip;
    public String cardNumber;
    public String securityCode;
    public YearMonth expiration;

    public CreditCardFormData(String zip, String cardNumber, String securityCode, YearMonth expiration) {
      this.zip = zip;
      this.cardNumber = cardNumber;
      this.securityCode = securityCode;
      this.expiration = expiration;
    }
  }
}
