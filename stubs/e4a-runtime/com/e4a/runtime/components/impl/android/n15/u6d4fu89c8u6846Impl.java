// Stand-in for the E4A runtime (outside code, not served by any registry): only what MainWindow uses.
package com.e4a.runtime.components.impl.android.n15;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.e4a.runtime.android.FormActivity;
import com.e4a.runtime.components.impl.android.ViewComponentImpl;
import com.e4a.runtime.components.impl.android.u7a97u53e3Impl;

/** 浏览框: a WebView; a finished page raises 载入完毕(url), loading progress 进度改变(percent). */
public final class u6d4fu89c8u6846Impl extends ViewComponentImpl implements u6d4fu89c8u6846 {
	private final WebView web;

	public u6d4fu89c8u6846Impl(u7a97u53e3Impl form) {
		super(form, new WebView(FormActivity.getContext()));
		web = (WebView) view;
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView page, String url) {
				raise("载入完毕", url);
			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView page, int percent) {
				raise("进度改变", percent);
			}
		});
	}

	public void 跳转(String url) {
		web.loadUrl(url);
	}

	public String 取地址() {
		String url = web.getUrl();
		return url == null ? "" : url;
	}

	public void 后退() {
		web.goBack();
	}
}
