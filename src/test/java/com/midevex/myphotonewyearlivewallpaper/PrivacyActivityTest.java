/*
 * Starts the privacy screen under Robolectric, both online and offline, and checks what its web
 * view loads and how it handles the page lifecycle and leaving. Connectivity is set through the
 * shadow ConnectivityManager, whose active network info decides what ConnectionDetector reports.
 * The loaded address, the web view client, and the latest dialog and toast are read back from
 * Robolectric shadows rather than from a rendered page.
 */
package com.midevex.myphotonewyearlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.midevex.newyearphotolivewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void onlineLoadsThePolicyInsideTheWebView() {
        // setup() runs create, start, resume and the first layout, so the load has already been
        // requested when the assertions run.
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals("Privacy - Policy", activity.getSupportActionBar().getTitle().toString());
        WebView webView = activity.findViewById(R.id.webvw_show);
        String policy = shadowOf(webView).getLastLoadedUrl();
        assertEquals("http://policy-site.example/appprivacy.html", policy);
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Calling the client directly simulates the page fetching a resource. The first call must
        // show a progress dialog reading Loading...
        client.onLoadResource(webView, policy);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("Loading...", shadowOf((ProgressDialog) loading).getMessage().toString());
        client.onLoadResource(webView, policy + "#style");
        // A second resource of the same page must not open another dialog, so the same dialog is
        // still the latest one.
        assertSame(loading, ShadowDialog.getLatestDialog());
        client.onPageFinished(webView, policy);
        assertFalse(loading.isShowing());

        // Returning true means the client handled the link itself, and the new address loads in
        // the same web view.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://policy-site.example/terms.html"));
        assertEquals("http://policy-site.example/terms.html", shadowOf(webView).getLastLoadedUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSaysSoAndLoadsNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes ConnectionDetector return false, which must lead to a toast
        // and no load at all.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        assertEquals("Please check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.webvw_show)).getLastLoadedUrl());

        Toolbar toolbar = activity.findViewById(R.id.toolbar_web);
        // The toolbar's navigation button is an ImageButton child of the toolbar; clicking it must
        // finish the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }
}
