package com.googlecode.landeto;

import android.content.Context;
import android.util.Log;

/**
 * Helper class to execute shell scripts.
 */
public class ShellExecute {
	/**
	 * Off by default, so error details are logged only when another class turns it on.
	 */
	static boolean showErrors = false;

	/**
	 * Runs the given script as root.
	 * 
	 * @param ctx
	 *            application context
	 * @param script
	 *            the script to run
	 * @return true if the script exited with code 0
	 */
	public static boolean execute(Context ctx, String script) {
		try {
			StringBuilder res = new StringBuilder();
			final int code = Api.runScriptAsRoot(ctx, script, res);
			// Only exit code 0 counts as success; any other code or an exception returns false.
			if (code == 0)
				return true;

			if (showErrors) {
				String msg = res.toString();
				Log.e("ShellExecute", msg);
				final String iptables_help = "\nTry `iptables -h' or "
						+ "'iptables --help' for more information.";
				// Strips the generic iptables help hint so the log keeps only the error text.
				if (msg.indexOf(iptables_help) != -1)
					msg = msg.replace(iptables_help, "");
				msg = "Error applying iptables rules. Exit code: " + code
						+ "\n\n" + msg.trim();
				Log.e("ShellExecute", msg);
			}
		} catch (Exception e) {
			Log.e("ShellExecute", "error refreshing iptables: " + e);
		}
		return false;
	}
}
