// Stand-in for the NFC identity SDK (cn.galtatix.nfcidentify, a separate module not in the tree):
// the older entry point, authenticating with the tag when there is one, else with the copy.
package cn.galtatix.nfcidentify;

import android.app.Activity;

import cn.galtatix.nfcidentify.bean.InputAuthIDCard;
import cn.galtatix.nfcidentify.bean.OutputAuthIDCard;

public class NfcIdentifier {
    private final NfcAuthenticator authenticator;

    public NfcIdentifier(Activity activity) {
        authenticator = new NfcAuthenticator(activity);
    }

    public OutputAuthIDCard authIdCard(InputAuthIDCard input) {
        return input.tag != null ? authenticator.authByTagAndCtidc(input) : authenticator.authByCtidc(input);
    }
}
