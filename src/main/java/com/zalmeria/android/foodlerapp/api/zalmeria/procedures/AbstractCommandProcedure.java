/*
 * Runs one server command as a staged asynchronous procedure on the background executor. It
 * refreshes server settings when they are stale, refuses to run when the server requires a newer
 * app version, and makes sure a user session exists by logging in or creating an anonymous user
 * before sending the command. If the command fails with a login-related error and stored
 * credentials exist, it logs in again and sends the command once more, with no further retries.
 * Each stage records its request in lastCall so that stop can cancel it. Subclasses supply the
 * command and decide whether to repeat and whether the work is read-only.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.BuildConfig;
import com.zalmeria.android.foodlerapp.api.common.Cancelable;
import com.zalmeria.android.foodlerapp.api.common.RequestCallback;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaApi;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponseException;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.AuthCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CommandInterface;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.CreateAnonCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.FormCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.LoginCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.commands.MultiCommand;
import com.zalmeria.android.foodlerapp.api.zalmeria.model.ServerPropertiesResponse;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.app.indexing.AppIndexingUtils;
import com.zalmeria.android.foodlerapp.database.model.server.GetServerSettingsCommand;
import com.zalmeria.android.foodlerapp.database.model.server.ServerSettings;
import com.zalmeria.android.foodlerapp.database.model.server.Version;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.DeviceRegistrationInfo;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.List;

public abstract class AbstractCommandProcedure<T> extends Procedure<T> {
    /**
     * Delivered to listeners as the failure, not thrown, when the server's minimum supported
     * Android version is above this build's version name.
     */
    public static class AppUpdateRequiredException extends RuntimeException {
    }

    private ErrorService errorService;
    private ZalmeriaApi zalmeriaApi;
    private ZalmeriaSession session;
    private ServerSettings serverSettings;
    private DeviceRegistrationInfo deviceRegistrationInfo;
    /**
     * Volatile because each stage writes it from an executor or callback thread while stop reads
     * it from the caller's thread. It holds only the most recent request, so stop cancels just
     * that one.
     */
    private volatile @Nullable Cancelable lastCall;

    /**
     * Must run before start. The background task reads errorService, serverSettings and
     * zalmeriaApi without null checks, so skipping this call ends in a NullPointerException on the
     * executor thread.
     */
    public final void setDependencies(@NonNull ZalmeriaApi zalmeriaApi, @NonNull ZalmeriaSession session,
                                      @NonNull ServerSettings serverSettings, @NonNull DeviceRegistrationInfo deviceRegistrationInfo,
                                      @NonNull ErrorService errorService){
        this.zalmeriaApi = zalmeriaApi;
        this.session = session;
        this.serverSettings = serverSettings;
        this.deviceRegistrationInfo = deviceRegistrationInfo;
        this.errorService = errorService;
    }

    @Override
    public final void start() {
        startNextCommand();
    }

    /**
     * Begins one round. getProcedureCommand is called once per round, on the background thread,
     * and that same command object is carried through every later stage of the round. A subclass
     * that pops from a list therefore advances one item per round.
     */
    private void startNextCommand() {
        ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
            public void run() {
                final CommandInterface<T> procedureCommand = getProcedureCommand();
                errorService.log(2, procedureCommand, "Procedure Started");
                // Settings are fetched first so the version check below sees current values. A
                // failure here is reported against the settings command, not the procedure
                // command.
                if (serverSettings.needsUpdatedServerSettings()){
                    final GetServerSettingsCommand command = new GetServerSettingsCommand();
                    lastCall = zalmeriaApi.execute(command, new RequestCallback<ServerPropertiesResponse>() {
                        @Override
                        public void onSuccess(@NonNull ServerPropertiesResponse response) {
                            serverSettings.update(response.properties);
                            // The version check is dispatched back onto the background executor
                            // rather than run inside the response callback, so every later stage
                            // starts from that executor.
                            ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
                                @Override
                                public void run() {
                                    AbstractCommandProcedure.this.beginCheckSettings(procedureCommand);
                                }
                            });
                        }

                        @Override
                        public void onFailure(@NonNull Throwable error) {
                            AbstractCommandProcedure.this.notifyFailure(command, error);
                        }
                    });
                } else {
                    beginCheckSettings(procedureCommand);
                }
            }
        });
    }

    private void beginCheckSettings(CommandInterface<T> procedureCommand){
        final Version requiredVersion = serverSettings.supportedAndroidAppVersion();
        // The server's minimum supported version is compared against this build's version name;
        // if the minimum is higher, the procedure fails with AppUpdateRequiredException and no
        // request is sent.
        final Version myVersion = new Version(BuildConfig.VERSION_NAME);

        // A null minimum skips the check. Example: a required 4.1 against a build of 4.0 compares
        // greater than zero, so the procedure fails before any auth or command request.
        if (requiredVersion != null && requiredVersion.compareTo(myVersion) > 0){
            postNotifyFailure(procedureCommand,
                    new AppUpdateRequiredException());
        } else {
            final boolean isAuthRequired;
            if (AppIndexingUtils.isAppCrawler()) {
                // this doesn't represent a use of this app
                errorService.log("App crawler detected; skipping procedure authentication");
                isAuthRequired = false;
            } else if (procedureCommand instanceof AuthCommand) {
                // this command does the authentication itself
                errorService.log("Skipping procedure authentication for AuthCommand");
                isAuthRequired = false;
            } else {
                isAuthRequired = true;
            }
            if (isAuthRequired) {
                beginEnsureUserOperation(procedureCommand);
            } else {
                beginFirstTryNetworkRequestOperation(procedureCommand);
            }
        }
    }

    /**
     * Picks the auth step under the session lock so that the user, password and registration flag
     * are read together. The lock is released before the request is sent. No auth runs when the
     * session has a valid user whose device info is registered. A stored user id plus a non-blank
     * password gives a login; otherwise an anonymous user is created.
     */
    private void beginEnsureUserOperation(CommandInterface<T> procedureCommand) {
        ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
            public void run() {
                final FormCommand authCommand;
                synchronized (session) {
                    if (session.hasValidUser() && session.wasDeviceInfoWasRegistered()) {
                        authCommand = null;
                    } else {
                        final Fid<User> userId = session.getUserId();
                        final String password = session.getPassword();
                        if (userId != null && StringUtils.isNotBlank(password)) {
                            authCommand = new LoginCommand(userId, password, null,
                                    deviceRegistrationInfo, session);
                        } else {
                            authCommand = new CreateAnonCommand(deviceRegistrationInfo, session);
                        }
                    }
                }

                if (authCommand == null) {
                    beginFirstTryNetworkRequestOperation(procedureCommand);
                } else {
                    lastCall = zalmeriaApi.execute(authCommand, new RequestCallback<ZalmeriaResponse>() {
                        public void onSuccess(@NonNull ZalmeriaResponse response) {
                            // A successful auth response is still checked against the session. If
                            // validation fails, the session is cleared and the validation message
                            // becomes the failure.
                            ZalmeriaSession.UserValidationError validationError = session.validateUser();
                            if (validationError != null) {
                                session.clearSession();
                                postNotifyFailure(authCommand, new RuntimeException(validationError.getMessage()));
                            } else {
                                // Marking the device as registered lets later procedures with a
                                // valid user skip the auth step entirely.
                                session.setDeviceInfoWasRegistered(true);
                                beginFirstTryNetworkRequestOperation(procedureCommand);
                            }
                        }

                        public void onFailure(@NonNull Throwable t) {
                            // Example: an error whose fields include "password" becomes a
                            // PasswordExpiredException wrapping the original, and any other
                            // failure is passed through. Both are reported against the auth
                            // command.
                            if (t instanceof ZalmeriaResponseException && ((ZalmeriaResponseException) t).getErrorFields().contains("password")){
                                postNotifyFailure(authCommand, new PasswordExpiredException(t));
                            } else {
                                postNotifyFailure(authCommand, t);
                            }
                        }
                    });
                }
            }
        });
    }

    private void beginFirstTryNetworkRequestOperation(CommandInterface<T> procedureCommand) {
        ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
            public void run() {
                lastCall = zalmeriaApi.execute(procedureCommand, new RequestCallback<T>() {
                    public void onSuccess(@NonNull T result) {
                        // When a subclass asks to repeat, this round's result is dropped and a
                        // whole new round starts, including the settings and auth checks. Only the
                        // final round's result reaches the listeners.
                        if (shouldRepeatProcedure()) {
                            startNextCommand();
                        } else {
                            notifySuccess(procedureCommand, result);
                        }
                    }

                    public void onFailure(@NonNull Throwable t) {
                        boolean shouldAttemptAuth = false;
                        // Re-login is tried for a missing response model, or for an error field
                        // spelled exactly "LOGIN" or "login". For example, fields ["login"]
                        // qualify but ["Login"] do not.
                        if (t instanceof MultiCommand.ResponseModelMissingException) {
                            shouldAttemptAuth = true;
                        } else if (t instanceof ZalmeriaResponseException) {
                            final List<String> fields = ((ZalmeriaResponseException)t).getErrorFields();
                            shouldAttemptAuth = fields.contains("LOGIN") || fields.contains("login");
                        }
                        final Fid<User> userId = session.getUserId();
                        final String password = session.getPassword();
                        // Without a stored user id and a non-blank password no re-login is
                        // possible, so the original error is reported.
                        if (shouldAttemptAuth && userId != null && StringUtils.isNotBlank(password)) {
                            retryAuth(procedureCommand, new LoginCommand(userId, password, null,
                                    deviceRegistrationInfo, session));
                        } else {
                            notifyFailure(procedureCommand, t);
                        }
                    }
                });
            }
        });
    }

    /**
     * Logs in again with the stored credentials; success leads to the second and last attempt.
     */
    private void retryAuth(CommandInterface<T> procedureCommand, @NonNull final LoginCommand authCommand) {
        ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
            public void run() {
                lastCall = zalmeriaApi.execute(authCommand, new RequestCallback<ZalmeriaResponse>() {
                    public void onSuccess(@NonNull ZalmeriaResponse result) {
                        beginSecondTryNetworkRequestOperation(procedureCommand);
                    }

                    public void onFailure(@NonNull final Throwable t) {
                        ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
                            public void run() {
                                // The session is updated from the failed login before listeners
                                // are notified, so they see the updated session.
                                session.updateSessionInfoFromFailedAuthentication(authCommand);
                                postNotifyFailure(authCommand, t);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Second and final attempt: any failure here is reported directly with no further auth retry,
     * so the command is sent at most twice per round.
     */
    private void beginSecondTryNetworkRequestOperation(CommandInterface<T> procedureCommand) {
        ProcedureThreads.getBackgroundExecutor().execute(new Runnable() {
            public void run() {
                lastCall = zalmeriaApi.execute(procedureCommand, new RequestCallback<T>() {
                    public void onSuccess(@NonNull T result) {
                        if (shouldRepeatProcedure()) {
                            startNextCommand();
                        } else {
                            notifySuccess(procedureCommand, result);
                        }
                    }

                    public void onFailure(@NonNull Throwable t) {
                        notifyFailure(procedureCommand, t);
                    }
                });
            }
        });
    }

    /**
     * Called once at the start of each round on a background thread; it must not return null.
     */
    @NonNull
    protected abstract CommandInterface<T> getProcedureCommand();

    /**
     * Subclasses return true to make each success start another round with a new
     * getProcedureCommand call; the default runs a single round.
     */
    protected boolean shouldRepeatProcedure() {
        return false;
    }

    /**
     * Attaches a listener that is only notified when the procedure succeeds.
     */
    public final void addListener(OnProcedureSuccessListener<T> callback) {
        // The wrapper forwards only successes, so failures never reach this callback.
        mListeners.add(new OnProcedureCompleteListener<T>() {
            public void onProcedureSuccess(@NonNull T result) {
                callback.onProcedureSuccess(result);
            }

            public void onProcedureFail(@NonNull Throwable ex) {
                // failures are ignored
            }
        });
    }

    /**
     * Decides whether stop cancels the in-flight request.
     */
    protected abstract boolean isReadOnlyOperation();

    @Override
    public final void stop() {
        super.stop();
        
        // Only read-only procedures cancel their pending request; for the others, the last request
        // keeps running after stop.
        if (isReadOnlyOperation() && lastCall != null) {
            lastCall.cancel();
            lastCall = null;
        }
    }
}
