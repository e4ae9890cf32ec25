/*
 * Card-number input that groups digits visually and caps the length by card brand. After every
 * edit it works out the brand, either by checking the digits or, for masked text starting with
 * "X", from the brand set through setMaskedCardType. It then clears old padding spans and adds new
 * ones at group boundaries. Grouping uses spans rather than inserted spaces, so the text itself
 * stays digits only.
 */
package com.zalmeria.android.foodlerapp.ui.payment;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.creditcard.CreditCardType;
import com.zalmeria.android.foodlerapp.ui.common.PaddingSpan;

import me.brendanweinstein.CardType;
import me.brendanweinstein.ValidateCreditCard;

public class CardNumEditText extends AppCompatEditText {
  public static final int AMEX_CARD_LENGTH = 15;
  public static final int NON_AMEX_CARD_LENGTH = 16;

  /**
   * Brand used when the text is a masked number starting with "X", since such text cannot be
   * classified from its digits; stays UNKNOWN_CARD until set.
   */
  private CardType maskedCardType = CardType.UNKNOWN_CARD;

  public CardNumEditText(Context context) {
    super(context);
    setup();
  }

  public CardNumEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  private void setup() {
    addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        CardType cardType;
        if (s.toString().startsWith("X")) {
          cardType = maskedCardType;
        } else {
          try {
            cardType = ValidateCreditCard.getCardType(s.toString());
          } catch (Throwable ex) {
            cardType = CardType.UNKNOWN_CARD;
          }
        }
        // Spans from the previous edit are removed first; otherwise each keystroke would stack
        // another padding span on the same characters.
        PaddingSpan[] spans = s.getSpans(0, s.length(), PaddingSpan.class);
        for (PaddingSpan span : spans) {
          s.removeSpan(span);
        }
        if (cardType == CardType.UNKNOWN_CARD) {
          setMaxCardLength(NON_AMEX_CARD_LENGTH);
        } else if (cardType == CardType.AMERICAN_EXPRESS) {
          format15Text(s);
          setMaxCardLength(AMEX_CARD_LENGTH);
        } else {
          format16Text(s);
          setMaxCardLength(NON_AMEX_CARD_LENGTH);
        }
      }
    });
  }

  /**
   * Replaces every input filter, including any set in XML, with a single length cap.
   */
  private void setMaxCardLength(int maxCardLength) {
    InputFilter[] filters = new InputFilter[1];
    filters[0] = new InputFilter.LengthFilter(maxCardLength);
    setFilters(filters);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
  }

  /**
   * Pads after the 4th, 8th and 12th characters, giving 4-4-4-4 grouping; e.g. 4111111111111111
   * shows as 4111 1111 1111 1111. Each span is added only once the text reaches that character.
   */
  private void format16Text(Editable text) {
    if (text.length() >= 4) {
      int marginInPixels = getResources().getDimensionPixelSize(R.dimen.widget_margin);
      text.setSpan(new PaddingSpan(marginInPixels), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (text.length() >= 8) {
        text.setSpan(new PaddingSpan(marginInPixels), 7, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (text.length() >= 12) {
          text.setSpan(new PaddingSpan(marginInPixels), 11, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
      }
    }
  }

  /**
   * Amex grouping is 4-6-5, with padding after the 4th and 10th characters; e.g. 378282246310005
   * shows as 3782 822463 10005.
   */
  private void format15Text(Editable text) {
    if (text.length() >= 4) {
      int marginInPixels = getResources().getDimensionPixelSize(R.dimen.widget_margin);
      text.setSpan(new PaddingSpan(marginInPixels), 3, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      if (text.length() >= 10) {
        text.setSpan(new PaddingSpan(marginInPixels), 9, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      }
    }
  }

  public void setMaskedCardType(@NonNull CardType cardType) {
    maskedCardType = cardType;
  }

  /**
   * Maps the stored brand identifier case-insensitively, so "VISA" and "visa" both become VISA;
   * any other identifier becomes UNKNOWN_CARD.
   */
  public void setMaskedCardType(@NonNull CreditCardType cardType) {
    if (cardType.identifier.equalsIgnoreCase("visa")) {
      setMaskedCardType(CardType.VISA);
    } else if (cardType.identifier.equalsIgnoreCase("mc")) {
      setMaskedCardType(CardType.MASTERCARD);
    } else if (cardType.identifier.equalsIgnoreCase("discover")) {
      setMaskedCardType(CardType.DISCOVER);
    } else if (cardType.identifier.equalsIgnoreCase("amex")) {
      setMaskedCardType(CardType.AMERICAN_EXPRESS);
    } else {
      setMaskedCardType(CardType.UNKNOWN_CARD);
    }
  }
}
