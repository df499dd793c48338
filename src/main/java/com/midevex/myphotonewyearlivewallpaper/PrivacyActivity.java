/*
 * Shows a web page in a WebView under a toolbar, but only when ConnectionDetector reports a
 * connection at creation; otherwise it shows a toast and leaves the WebView empty. onCreate sets
 * up the toolbar and then calls loadPage. The WebViewClient in loadPage keeps one progress dialog
 * that appears on the first resource load and is cleared when the page finishes. Links open inside
 * the same WebView, and long presses are consumed.
 */
package com.midevex.myphotonewyearlivewallpaper;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.midevex.newyearphotolivewallpaper.R;

public class PrivacyActivity extends AppCompatActivity {
	WebView webView;Toolbar toolbar;
	ConnectionDetector connectionDetector;
	boolean connected = false;
	
	private void loadPage(String url) {
		webView.setWebViewClient(new WebViewClient() {
			// This is shared by the client's callbacks, and null means no dialog is up, so
			// onLoadResource builds one once per page rather than once per resource.
			ProgressDialog progressDialog = null;

			@Override
			public void onLoadResource(WebView view, String url) {
				if (progressDialog == null) {
					try {
						progressDialog = new ProgressDialog(PrivacyActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
						progressDialog = new ProgressDialog(PrivacyActivity.this);
					}
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				try {
					if (progressDialog != null)
						progressDialog.cancel();
					if (progressDialog.isShowing()) {
						progressDialog.cancel();
						progressDialog.dismiss();
						progressDialog = null;
					}
					// Cleared even when cancel above already hid the dialog, so the next page load
					// shows a new one.
					progressDialog = null;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL here keeps every followed link inside this
				// WebView instead of passing it to another app.
				return true;
			}
		});

		// The client and JavaScript are set before the load starts, so they apply to the first
		// page too.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// finish runs whether or not goBack ran, so back always closes the screen instead of
		// stepping through the page history.
		if (webView.canGoBack())
			webView.goBack();
		
		finish();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		
		connectionDetector = new ConnectionDetector(this);
		// Connectivity is checked only once, here; the page is not retried if the network returns
		// later.
		connected = connectionDetector.isConnectingToInternet();
		
		toolbar = findViewById(R.id.toolbar_web);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Privacy - Policy");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		toolbar.setTitleTextColor(Color.WHITE);
		Drawable drawable = toolbar.getOverflowIcon();
		drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});

		// Web Part
		webView = findViewById(R.id.webvw_show);
		webView.setHorizontalScrollBarEnabled(false);

		if (connected) {
			String url_privacytext = "http://policy-site.example/appprivacy.html";
			
			loadPage(url_privacytext);

		} else {
			Toast.makeText(getApplicationContext(), "Please check your Internet Connection", Toast.LENGTH_LONG).show();
		}
		
		webView.setOnTouchListener(null);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				 // Returning true consumes the long press, so the WebView shows no selection or
				 // context menu for it.
				 return true;
			}
			
		});
		
		webView.setLongClickable(false);
		webView.setHapticFeedbackEnabled(false);
	}
}
