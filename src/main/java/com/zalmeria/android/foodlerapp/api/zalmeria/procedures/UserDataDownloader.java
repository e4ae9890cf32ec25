/*
 * Fetches the signed-in user's data once through a GetProcedure and reports the outcome to one
 * DownloadCompleteListener. beginDownloadUserDataWithCompletion sets the inProgress flag. When
 * there is no user id it posts a null result to the main thread; otherwise it starts a
 * GetProcedure with this object as its listener. Success and failure both go through
 * notifyComplete, which delivers only while inProgress is true and then resets it, so cancel
 * suppresses any result that is still pending.
 */
package com.zalmeria.android.foodlerapp.api.zalmeria.procedures;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaResponse;
import com.zalmeria.android.foodlerapp.api.zalmeria.ZalmeriaSession;
import com.zalmeria.android.foodlerapp.app.analytics.ErrorService;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.datetime.Instant;
import com.zalmeria.android.foodlerapp.utils.tasks.ProcedureExecutor;

/** A self-contained set of logic to download user data once from zalmeria.
 * Results can be obtained by registering yourself as a DownloadCompleteListener
 */
public class UserDataDownloader implements OnProcedureCompleteListener<ZalmeriaResponse> {

    /**
     * Declared volatile so that a cancel on one thread is seen by notifyComplete running on
     * another.
     */
    private volatile boolean inProgress = false;

    private Instant runStartedAt;
    private GetProcedure mGetProcedure;

    private @NonNull final DownloadCompleteListener mListener;
    private @NonNull final ProcedureExecutor procedureExecutor;
    private @NonNull final ErrorService errorService;
    private @NonNull final ZalmeriaSession session;

    public UserDataDownloader(
            @NonNull DownloadCompleteListener listener,
            @NonNull ProcedureExecutor procedureExecutor,
            @NonNull ErrorService errorService,
            @NonNull ZalmeriaSession session){
        this.mListener = listener;
        this.procedureExecutor = procedureExecutor;
        this.errorService = errorService;
        this.session = session;
    }

    /**
     * Clearing the flag first means that any result still arriving, including a not-logged-in null
     * that was already posted, is dropped by notifyComplete.
     */
    public void cancel() {
        inProgress = false;
        if (mGetProcedure != null) {
            mGetProcedure.stop();
            mGetProcedure = null;
        }
    }

    /**
     * Calls onUserDataDownloadComplete once, unless cancelled first. The result is passed on
     * from onProcedureSuccess (the response) or onProcedureFail (null).
     */
    public void beginDownloadUserDataWithCompletion() {
        inProgress = true;
        runStartedAt = Instant.now();
        Fid<User> userId = session.getUserId();
        // Without a user id nothing is downloaded, but completion still arrives later on the main
        // thread with null, so callers see the same asynchronous order as for a real download.
        if (userId == null) {
            errorService.log(this, "Not logged in. Skipping user data download.");

            //pretend we have done it quickly
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UserDataDownloader.this.notifyComplete(null);
                }
            });
        } else {
            errorService.log(this, "Downloading user data...");
            mGetProcedure = new GetProcedure(userId, Integer.MAX_VALUE);
            mGetProcedure.setReadResponseModelsFromLocalDatabase(false);
            // The listener is registered before execute, so the procedure cannot finish before
            // this object is listening.
            mGetProcedure.addListener(this);
            procedureExecutor.execute(mGetProcedure);
        }
    }

    @Override
    public void onProcedureSuccess(@NonNull ZalmeriaResponse result) {
        notifyComplete(result);
    }

    @Override
    public void onProcedureFail(@NonNull Throwable ex) {
        // A failure is passed on as a null result; the Throwable itself is not forwarded.
        notifyComplete(null);
    }

    private void notifyComplete(@Nullable ZalmeriaResponse result) {
        if (inProgress) {
            // Elapsed time is measured from runStartedAt; a run that started at 1000 ms and ended
            // at 1250 ms logs "Completed in 250ms".
            errorService.log(this, "Completed in " + (Instant.now().getMillis() - runStartedAt.getMillis()) + "ms");
            mListener.onUserDataDownloadComplete(this, result);
        }
        // The flag is reset even when nothing was delivered, so each run reports at most once and
        // a repeated call stays silent.
        inProgress = false;
        mGetProcedure = null;
    }

    @Override
    public String toString () {
        return "UserDataDownloader";
    }
}
