package com.ixvevel.happytrips.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

/**
 * Shows one web page (terms, privacy policy, FAQ) under the given title. Links open inside the
 * same view; the spinner shows while a page loads.
 */
public class WebViewFragment extends BaseFragment {

	private String mTitle;
	private String mUrl;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private View mDummyView;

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
		mDummyView = mView.findViewById(R.id.dummyView);
		ViewGroup.LayoutParams params = mDummyView.getLayoutParams();
		// Keeps the page below the action bar, which lies over the content.
		params.height = ConstantFunction.getTopMargin(getContext());
		mDummyView.setLayoutParams(params);
		Utils.customizeProgressBar(mProgressBar);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
		mProgressBar.setVisibility(View.VISIBLE);
		mWebView.loadUrl(mUrl);
	}

	/**
	 * The menu is rebuilt when a screen above this one closes, so the title and colour are set
	 * again here.
	 */
	@Override
	public void optionMenuCreated(Menu menu) {
		if (mContext == null) {
			return;
		}
		setActionBar();
		setActionBarBackground(255);
	}

	@Override
	protected void setActionBar() {
		((BaseActivity) mContext).getmDrawerToggle().setDrawerIndicatorEnabled(false);
		((BaseActivity) mContext).getSupportActionBar().setTitle(Utils.getSpannableString(mTitle));
	}

	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) mContext).getSupportActionBar().show();
		setActionBarBackground(255);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setActionBarBackground(int alpha) {
		Drawable d = new ColorDrawable(mContext.getResources().getColor(R.color.green));
		d.setAlpha(255);
		((BaseActivity) mContext).getSupportActionBar().setBackgroundDrawable(d);
		if (mDummyView != null) {
			mDummyView.setBackgroundDrawable(d);
		}
	}

	@Override
	public void actionBarItemClickEvent(MenuItem menuItem) {
	}
}
