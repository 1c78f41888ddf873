/*
 * Stand-in for the operator sign-in SDK (com.cmic.cmccssolibrary): the callback that receives each result as JSON.
 */
package com.cmic.cmccssolibrary.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject jsonObject);
}
