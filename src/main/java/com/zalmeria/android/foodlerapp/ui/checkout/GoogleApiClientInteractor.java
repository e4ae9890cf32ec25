/*
 * Base for tasks that run through a Google Play services client and publish their progress as a
 * TaskState stream. The constructor builds the client with this object as both the connection and
 * the failure listener, and lets the subclass add its APIs first. Callers watch getState and reset
 * it with clear.
 */
package com.zalmeria.android.foodlerapp.ui.checkout;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmeria.android.foodlerapp.utils.observe.ObservableData;
import com.zalmeria.android.foodlerapp.utils.tasks.PersistentDataSubject;
import com.zalmeria.android.foodlerapp.utils.tasks.TaskState;
import com.google.android.gms.common.api.GoogleApiClient;

public abstract class GoogleApiClientInteractor<T>
    implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

  @NonNull
  protected final PersistentDataSubject<TaskState<T>> state = new PersistentDataSubject<>();
  @NonNull
  protected final GoogleApiClient googleApiClient;

  /**
   * configureClient runs inside this constructor, before subclass field initializers, so subclass
   * fields are still unset when it is called.
   */
  protected GoogleApiClientInteractor(@NonNull Context ctx) {
    GoogleApiClient.Builder googleApiClientBuilder =
        new GoogleApiClient.Builder(ctx.getApplicationContext())
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this);
    configureClient(googleApiClientBuilder);
    this.googleApiClient = googleApiClientBuilder.build();
  }

  @NonNull
  public ObservableData<TaskState<T>> getState() {
    return state;
  }

  public void clear() {
    state.setData(null);
  }

  protected abstract void configureClient(@NonNull GoogleApiClient.Builder builder);
}
