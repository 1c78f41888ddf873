package com.googlecode.landeto;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import qzyd.speed.nethelper.sharepreferences.SPLandeTo;

/**
 * Firewall API: runs shell scripts as root (through "su"), builds and applies the iptables rules
 * that block the saved uids on Wi-Fi and on mobile data, and reads the saved uid lists
 * ("AllowedUidsWifi" / "AllowedUids3G", uids joined by '|').
 */
public final class Api {

    private static final String TAG = "landeto-api";

    private static final String IPTABLES = " iptables ";

    private static final String[] ITFS_WIFI = {"tiwlan+", "wlan+", "eth+", "ra+"};

    private static final String[] ITFS_3G = {"rmnet+", "pdp+", "ppp+", "uwbr+", "wimax+",
            "vsnet+", "ccmni+", "usb+", "usbnet+", "ip6tn+", "cc2mni+",
            "tun+", "sit+", "p2p+", "ifb+", "svnet+"};

    /** The root shell; scripts are written to its standard input. */
    static String suCommand = "su";

    private static boolean hasRoot;

    private Api() {
    }

    /**
     * True once a root shell has run a script with exit code 0; a success is remembered.
     */
    public static synchronized boolean hasRootAccess(Context ctx, boolean showErrors) {
        if (hasRoot) {
            return true;
        }
        StringBuilder res = new StringBuilder();
        int code = runScriptAsRoot(ctx, "exit 0", res);
        hasRoot = code == 0;
        if (!hasRoot && showErrors) {
            Log.e(TAG, "no root access: " + code + " " + res);
        }
        return hasRoot;
    }

    /**
     * The system's iptables binary must be there; nothing is installed.
     */
    public static boolean assertBinaries(Context ctx, boolean showErrors) {
        boolean found = new File("/system/bin/iptables").exists() || new File("/system/xbin/iptables").exists();
        if (!found && showErrors) {
            Log.e(TAG, "iptables binary not found");
        }
        return found;
    }

    /**
     * Flushes the rules and blocks each Wi-Fi uid on the Wi-Fi interfaces and each mobile uid on
     * the mobile interfaces.
     */
    public static boolean applyIptablesRules(Context ctx, boolean showErrors, List<Integer> uidsWifi,
                                             List<Integer> uids3g) {
        StringBuilder script = new StringBuilder();
        script.append(IPTABLES).append(" -F || exit \n");
        appendRules(script, uidsWifi, ITFS_WIFI);
        appendRules(script, uids3g, ITFS_3G);
        ShellExecute.showErrors = showErrors;
        return ShellExecute.execute(ctx, script.toString());
    }

    /**
     * Removes every rule.
     */
    public static boolean purgeIptables(Context ctx, boolean showErrors) {
        ShellExecute.showErrors = showErrors;
        return ShellExecute.execute(ctx, IPTABLES + " -F \n");
    }

    public static List<Integer> getHaveSaveDataWifi(Context ctx) {
        return parseUids(SPLandeTo.getString("AllowedUidsWifi"));
    }

    public static List<Integer> getHaveSaveData3G(Context ctx) {
        return parseUids(SPLandeTo.getString("AllowedUids3G"));
    }

    /**
     * Runs the script in a root shell; its output goes to res. Returns the exit code, or -1 when no
     * root shell could be started.
     */
    public static int runScriptAsRoot(Context ctx, String script, StringBuilder res) {
        Process process = null;
        try {
            process = new ProcessBuilder(suCommand).redirectErrorStream(true).start();
            OutputStream stdin = process.getOutputStream();
            stdin.write((script + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            stdin.flush();
            stdin.close();
            InputStream stdout = process.getInputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = stdout.read(buf)) > 0) {
                res.append(new String(buf, 0, n, StandardCharsets.UTF_8));
            }
            return process.waitFor();
        } catch (Exception e) {
            res.append(e.toString());
            return -1;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void appendRules(StringBuilder script, List<Integer> uids, String[] itfs) {
        if (uids == null) {
            return;
        }
        for (Integer uid : uids) {
            for (String itf : itfs) {
                script.append(IPTABLES).append(" -A OUTPUT -o ").append(itf)
                        .append("  -m owner --uid-owner ").append(uid).append(" -j REJECT || exit \n");
            }
        }
    }

    private static List<Integer> parseUids(String saved) {
        List<Integer> uids = new ArrayList<>();
        if (saved != null && saved.length() > 0) {
            StringTokenizer tok = new StringTokenizer(saved, "|");
            while (tok.hasMoreTokens()) {
                try {
                    uids.add(Integer.parseInt(tok.nextToken()));
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }
        return uids;
    }
}
