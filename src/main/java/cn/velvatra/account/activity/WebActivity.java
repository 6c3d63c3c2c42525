/*
 * Shows one page in a WebView. onCreate loads the URL from the WEBURL extra. A chrome client
 * copies load progress into the progress bar and the page title into the activity title. Back
 * steps through the page history before leaving, and onDestroy releases the view.
 */
package cn.velvatra.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.velvatra.yys.R;

/**
 * 网页：在 WebView 中打开 extra "WEBURL"（如 file:///android_asset/UserAgreement.html），标题取网页标题。
 */
public class WebActivity extends FragmentActivity {

	/**
	 * This is the intent extra key for the page URL; without it onCreate loads nothing and the
	 * view stays blank.
	 */
	public static final String WEBURL = "WEBURL";

	WebView webView;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		webView = (WebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		// Links open in this view, not in an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new PageChromeClient());
		String url = getIntent().getStringExtra(WEBURL);
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first walks the WebView history, and only on the first page does it close the
		// activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	private class PageChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);
			// Progress runs from 0 to 100; the bar hides at 100 and shows again when a new page
			// starts loading.
			progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			setTitle(title);
		}
	}
}
