package org.apache.cordova.promosession;

import java.util.UUID;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * Cordova plugin that returns a stable process-id (UUID, lives for the app
 * process lifetime) on the "getProcessId" action.
 */
public class PromoSessionPlugin extends CordovaPlugin {

    /**
     * Stable process-id: one UUID per app process.
     */
    private static final String PROCESS_ID = UUID.randomUUID().toString();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {

        // Literal-first equals means a null action falls through to false instead of throwing.
        if ("getProcessId".equals(action)) {
            callbackContext.success(PROCESS_ID);
            return true;
        }

        // Returning false makes Cordova report an invalid action to the JavaScript caller.
        return false;
    }
}
