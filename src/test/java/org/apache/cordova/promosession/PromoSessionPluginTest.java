/*
 * Runs the PromoSession plugin on Robolectric through a real PluginManager built from the app's
 * config.xml. Each test goes through exec, which parses the config, captures sent results with a
 * proxy web view, and returns the one result. The tests check that getProcessId answers OK with a
 * UUID that repeats across calls, and that an unknown action is INVALID_ACTION.
 */
package org.apache.cordova.promosession;

import static org.junit.Assert.assertEquals;

import android.util.Xml;
import java.io.FileReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PromoSessionPluginTest {

    /** Calls the action as Cordova's JS bridge does, in a new PluginManager set up from config.xml. */
    private PluginResult exec(String action) throws Exception {
        ConfigXmlParser config = new ConfigXmlParser();
        try (FileReader reader = new FileReader("src/main/res/xml/config.xml")) {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(reader);
            config.parse(xml);
        }
        // Cordova's web view needs AppCompat; this one only collects the results sent to the page.
        List<Object> results = new ArrayList<>();
        // Every other web view method returns null; a proxy drops the boolean from results.add
        // because sendPluginResult returns void.
        CordovaWebView webView = (CordovaWebView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {CordovaWebView.class}, (proxy, method, args) ->
                        method.getName().equals("sendPluginResult") ? results.add(args[0]) : null);
        PluginManager pluginManager = new PluginManager(webView, null, config.getPluginEntries());
        pluginManager.init();
        pluginManager.exec("PromoSession", action, "PromoSession1", "[]");
        // Exactly one result must arrive during exec, so a result sent twice, or sent later, fails
        // here.
        assertEquals(1, results.size());
        return (PluginResult) results.get(0);
    }

    @Test
    public void getProcessIdAnswersOneUuidForTheProcess() throws Exception {
        PluginResult result = exec("getProcessId");
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        // A malformed string makes fromString throw, which fails the test.
        UUID.fromString(result.getStrMessage());
        // This call builds a new PluginManager and plugin, so matching ids show the value outlives
        // one plugin instance.
        assertEquals(result.getStrMessage(), exec("getProcessId").getStrMessage());
    }

    @Test
    public void otherActionIsInvalid() throws Exception {
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), exec("getSessionId").getStatus());
    }
}
