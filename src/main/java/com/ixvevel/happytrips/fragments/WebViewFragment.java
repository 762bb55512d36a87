/*
 * The caller sets the title and URL before the UI is built, and initUIFirstTime loads that URL
 * once. The WebViewClient keeps every followed link in this view and drives the spinner from page
 * start to page finish.
 */
package com.ixvevel.happytrips.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * Shows one web page (terms, privacy policy, FAQ) under the given title. Links open inside the
 * same view; the spinner shows while a page loads.
 */
public class WebViewFragment extends SolidActionBarFragment {

	private String mTitle;
	private String mUrl;
	private WebView mWebView;
	private ProgressBar mProgressBar;

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mView = inflater.inflate(R.layout.web_view_fragment, container, false);
		return mView;
	}

	@Override
	protected void initUIFirstTime() {
		mWebView = (WebView) mView.findViewById(R.id.web_view);
		mProgressBar = (ProgressBar) mView.findViewById(R.id.progressbar);
		setUpDummyView(R.id.dummyView);
		Utils.customizeProgressBar(mProgressBar);
		// JavaScript is enabled so scripted pages render.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The link is loaded here and true is returned, so the click stays in this view
				// instead of going to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mProgressBar.setVisibility(View.GONE);
			}
		});
		// The spinner shows at once rather than waiting for onPageStarted.
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView.loadUrl(mUrl);
	}

	@Override
	protected String getActionBarTitle() {
		// Returns whatever setTitle stored, which is null if setTitle was never called.
		return mTitle;
	}
}
