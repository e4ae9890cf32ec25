/*
 * Stubs a mock User from three nullable fields. The names and email come from those fields, the
 * full name is computed by User's real method, and points, Zalmeria Bucks and gold benefits are
 * fixed at none. extend copies the fields into the stubs at the moment it runs, so later with*
 * calls do not change stubs already made.
 */
package com.zalmeria.android.foodlerapp.test.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.database.model.MonetaryValue;
import com.zalmeria.android.foodlerapp.database.model.user.User;

import static org.mockito.Mockito.when;

/**
 * Defaults describe a signed-in user with no points, no Zalmeria Bucks and no gold benefits.
 */
public class MockUserBuilder extends MockModelObjectBuilder<User> {

  @Nullable private String email = "johndoe@example.com";
  @Nullable private String first = "John";
  @Nullable private String last = "Doe";

  public MockUserBuilder() {
    super(User.class);
  }

  @Override protected void extend(@NonNull User user) {
    when(user.getFirstName()).thenReturn(first);
    when(user.getLastName()).thenReturn(last);
    when(user.getEmail()).thenReturn(email);
    // Built by User's own method from the stubbed names, as a screen shows it.
    when(user.getFullName()).thenCallRealMethod();
    User.GoldBenefitStatus goldBenefitStatus = new User.GoldBenefitStatus();
    goldBenefitStatus.benefits = false;
    when(user.getBenefitStatus()).thenReturn(goldBenefitStatus);
    when(user.getPoints()).thenReturn(0);
    when(user.getZalmeriaBucks()).thenReturn(MonetaryValue.ZERO);
    // Only a null email marks the user anonymous, so withEmail(null) alone does so even with names
    // set; when an email is present, isAnonymous is left unstubbed.
    if (email==null) {
      when(user.isAnonymous()).thenReturn(true);
    }
  }

  public MockUserBuilder withAnonymous() {
    this.email = null;
    this.first = null;
    this.last = null;
    return this;
  }

  public MockUserBuilder withEmail(@Nullable String emailAddress) {
    this.email = emailAddress;
    return this;
  }

  public MockUserBuilder withName(String firstName, String lastName) {
    this.first = firstName;
    this.last = lastName;
    return this;
  }

}
