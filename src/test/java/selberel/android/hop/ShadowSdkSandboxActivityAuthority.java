/*
 * A Robolectric shadow that answers false for every intent. Each activity that
 * LocalActivityManager hosts is therefore started as an ordinary one, and the real authority's
 * code never runs.
 */
package selberel.android.hop;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On SDK 35 LocalActivityManager asks this authority about every hosted activity, and under
 * Robolectric it throws; no hosted activity here is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority
{
	@Implementation
	public static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
	{
		// Both arguments are ignored.
		return false;
	}
}
