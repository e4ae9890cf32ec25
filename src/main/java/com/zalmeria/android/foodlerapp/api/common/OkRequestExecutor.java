/*
 * Turns a Request into an OkHttp call, runs it asynchronously, and reports the outcome to the
 * request's callback on the main thread. GET parameters go into the query string and POST
 * parameters into a form body; headers apply to both. A readable 2xx body goes through the
 * request's processor; non-2xx responses become HttpStatusError; transport and body-read failures
 * become HttpNetworkError. Each callback is posted to a main-looper Handler and runs only if the
 * call was not canceled by then. A static test dispatcher is read only in the constructor.
 */
package com.zalmeria.android.foodlerapp.api.common;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkRequestExecutor implements RequestExecutor {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk space for cached responses.
     */
    private static final int HTTP_RESPONSE_DISK_CACHE_MAX_SIZE_BYTES = 10 * 1024 * 1024;

    /**
     * Shared by every instance but read only when a client is built, so it must be set before the
     * executor is constructed.
     */
    @Nullable
    private static Dispatcher dispatcher;

    @NonNull
    private final OkHttpClient client;

    @NonNull
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OkRequestExecutor(@NonNull CookieJar cookieJar, @Nullable File baseDir) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cookieJar(cookieJar);

        // A null baseDir means the client has no disk cache at all.
        if (baseDir != null) {
            File cacheDir = new File(baseDir, "OkHttpResponseCache");
            builder.cache(new Cache(cacheDir, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE_BYTES));
        }

        if (dispatcher != null) {
            builder.dispatcher(dispatcher);
        }

        client = builder.build();
    }

    @NonNull
    @Override
    public <T> Cancelable execute(@NonNull Request<T> req) {
        okhttp3.Request.Builder request = new okhttp3.Request.Builder();

        switch (req.getMethod()) {
            case GET: {
                HttpUrl parsedUrl = HttpUrl.parse(req.getUrl());
                // HttpUrl.parse returns null for a malformed URL; throwing here happens
                // synchronously in execute, before anything is enqueued.
                if (parsedUrl == null) {
                    throw new IllegalArgumentException("HttpUrl.parse failed for url: " + req.getUrl());
                }
                HttpUrl.Builder urlBuilder = parsedUrl.newBuilder();
                for (Map.Entry<String, String> entry : req.getRequestParams().entrySet()) {
                    String val = entry.getValue();
                    String key = entry.getKey();
                    // Null values become empty strings, so a param q=null yields "?q=" rather than
                    // dropping the key.
                    if (val == null) {
                        val = "";
                    }
                    urlBuilder.addQueryParameter(key, val);
                }
                request.url(urlBuilder.build());
                request.get();
                break;
            }
            case POST: {
                // OkHttp's Request.Builder.url(String) throws IllegalArgumentException for a URL
                // it cannot parse, again synchronously.
                request.url(req.getUrl());
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : req.getRequestParams().entrySet()) {
                    String val = entry.getValue();
                    String key = entry.getKey();
                    if (val == null) {
                        val = "";
                    }
                    // Same null-to-empty rule as the GET branch, applied to the form fields.
                    bodyBuilder.add(key, val);
                }
                request.post(bodyBuilder.build());
                break;
            }
        }

        // header() replaces any earlier value with the same name, so each header key appears once.
        for (Map.Entry<String, String> header : req.getHeaders().entrySet()) {
            request.header(header.getKey(), header.getValue());
        }

        final RequestCallback<T> callback = req.getCallback();
        final ResponseProcessor<T> processor = req.getProcessor();

        // The same Call is captured by the OkHttp callback and by the returned Cancelable, linking
        // cancellation to the isCanceled checks.
        final Call call = client.newCall(request.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // OkHttp invokes these callbacks on a background thread, so the outcome is posted
                // to the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs, so a cancel made after the response
                        // arrives but before the post executes still suppresses the callback.
                        if (!call.isCanceled()) {
                            callback.onFailure(new HttpNetworkError(e));
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final String responseText;
                try {
                    // Reads the whole body into memory; a read failure is reported through
                    // onFailure as an HttpNetworkError.
                    responseText = response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }
                // isSuccessful covers codes 200 to 299; a 404 is delivered as HttpStatusError
                // carrying the body text.
                if (!response.isSuccessful()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onFailure(new HttpStatusError(response.code(), response.message(), responseText));
                            }
                        }
                    });
                } else {
                    final T processed;
                    try {
                        // The processor runs on OkHttp's background thread, not the main thread;
                        // any Throwable it throws is passed to onFailure unchanged.
                        processed = processor.process(responseText);
                    } catch (final Throwable e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!call.isCanceled()) {
                                    callback.onFailure(e);
                                }
                            }
                        });
                        // Returning here keeps a failed processing step from also posting a
                        // success.
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                callback.onSuccess(processed);
                            }
                        }
                    });
                }
            }
        });

        // Cancelling stops the OkHttp call; results already posted are dropped by their isCanceled
        // checks.
        return new Cancelable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        };
    }

    /**
     * Affects only executors constructed after this call, since the dispatcher is applied in the
     * constructor.
     */
    @VisibleForTesting
    public static void setDispatcher(@Nullable Dispatcher d) {
        dispatcher = d;
    }
}
