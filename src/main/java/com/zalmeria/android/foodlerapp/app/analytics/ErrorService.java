/*
 * Writes log text to a LogConfig.Logger and, when a Bugsnag client is present, mirrors it as
 * breadcrumbs and forwards reported throwables. The constructor sets the client up with a
 * 100-breadcrumb limit, product and board in a Device tab, and a beforeNotify hook. That hook
 * copies the context string that report stores in ErrorUtils.MetaDataWithContext onto the outgoing
 * error. report logs every throwable locally, stops before Bugsnag for network errors and expired
 * passwords, and attaches HTTP status details in a Response tab. With a null client, only the
 * logger is used.
 */
package com.zalmeria.android.foodlerapp.app.analytics;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Client;
import com.zalmeria.android.foodlerapp.api.common.HttpStatusError;
import com.zalmeria.android.foodlerapp.api.zalmeria.procedures.PasswordExpiredException;
import com.zalmeria.android.foodlerapp.database.model.user.User;
import com.zalmeria.android.foodlerapp.utils.Fid;
import com.zalmeria.android.foodlerapp.utils.FidHelper;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.zalmeria.android.foodlerapp.utils.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ErrorService
{
	@Nullable
	private final Client bugsnagClient;

	@NonNull
	private final LogConfig.Logger logger;

	public ErrorService(@Nullable Client bugsnagClient, @NonNull LogConfig.Logger logger)
	{
		this.bugsnagClient = bugsnagClient;
		this.logger = logger;
		if (bugsnagClient != null)
		{
			bugsnagClient.setMaxBreadcrumbs(100);
			bugsnagClient.addToTab("Device", "product", Build.PRODUCT);
			bugsnagClient.addToTab("Device", "board", Build.BOARD);
			// The hook always returns true, so no error is dropped here; a blank or missing
			// context leaves Bugsnag's own context unchanged.
			bugsnagClient.beforeNotify(new BeforeNotify()
			{
				@Override
				public boolean run(com.bugsnag.android.Error error)
				{
					if (error.getMetaData() instanceof ErrorUtils.MetaDataWithContext)
					{
						String context = ((ErrorUtils.MetaDataWithContext)error.getMetaData()).getContext();
						if (StringUtils.isNotBlank(context))
						{
							error.setContext(context);
						}
					}
					return true;
				}
			});
		}
	}

	public void setUserId(@Nullable Fid<User> userId)
	{
		if (bugsnagClient != null)
		{
			// A null id clears the user on the client rather than leaving the previous user
			// attached.
			bugsnagClient.setUserId(userId == null ? null : FidHelper.toPrefixedString(userId));
		}
	}

	public void log(@NonNull String text)
	{
		// The tag is always ErrorUtils's simple name, not the caller's.
		logger.log(Log.DEBUG, ErrorUtils.class.getSimpleName(), text);
		if (bugsnagClient != null)
		{
			bugsnagClient.leaveBreadcrumb(text);
		}
	}

	public void log(int logLevel, @NonNull Object source, @NonNull String text)
	{
		logger.log(logLevel, source.toString(), text);
		if (bugsnagClient != null)
		{
			// The breadcrumb joins source and text with a space: source "Lifecycle" and text "X
			// started" give "Lifecycle X started".
			bugsnagClient.leaveBreadcrumb(source.toString() + " " + text);
		}
	}

	public void log(@NonNull Object source, @NonNull String text)
	{
		log(Log.DEBUG, source, text);
	}

	public void report(@NonNull Throwable ex)
	{
		// No context and no response body are attached.
		report(ex, null, false);
	}

	public void report(@NonNull Throwable ex, @Nullable String errorContext, boolean includeResponseData)
	{
		// Logged before the filter, so skipped network and password errors still reach the local
		// log.
		logger.log(Log.ERROR, ErrorUtils.class.getName(), "Error", ex);

		// Network errors and expired passwords are not reported
		if (ErrorUtils.isNetworkError(ex) || ex instanceof PasswordExpiredException)
		{
			return;
		}

		ErrorUtils.MetaDataWithContext metaData = new ErrorUtils.MetaDataWithContext();
		// A null context is stored as is; the beforeNotify hook ignores it.
		metaData.setContext(errorContext);

		if (ex instanceof HttpStatusError)
		{
			HttpStatusError exception = ((HttpStatusError)ex);

			// LinkedHashMap keeps the insertion order statusCode, statusMessage, data for both the
			// log lines and the tab.
			Map<String, String> responseDetails = new LinkedHashMap<>();
			responseDetails.put("statusCode", String.valueOf(exception.statusCode));

			if (exception.statusMessage != null)
			{
				responseDetails.put("statusMessage", exception.statusMessage);
			}

			if (includeResponseData)
			{
				// The response body is only attached when the caller asks for it.
				responseDetails.put("data", exception.responseText);
			}

			for (Map.Entry<String, String> entry : responseDetails.entrySet())
			{
				logger.log(Log.DEBUG, ErrorUtils.class.getName(), entry.getKey() + ": " + entry.getValue());
				// A status of 404, for example, logs "statusCode: 404" and puts statusCode "404"
				// in the Response tab.
				metaData.addToTab("Response", entry.getKey(), entry.getValue());
			}
		}

		if (bugsnagClient != null)
		{
			bugsnagClient.notify(ex, metaData);
		}
	}
}
