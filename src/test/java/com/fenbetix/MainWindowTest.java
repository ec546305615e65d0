/*
 * Robolectric tests of the launcher activity's window. Each test builds a fresh Start activity and
 * takes its four views by position. It then drives the browser's shadow clients, key presses and
 * focus. The checks cover which views are shown, the URL loaded, the search URL and the exit
 * dialog on the back key.
 */
package com.fenbetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of MainWindow, from the app's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {
	private static final String HOME = "http://m.shop.example/";
	private static final String PAGE = "http://m.shop.example/?m=goods&id=7";
	private static final String HINT = "请输入您要找的关键词";

	private Start activity;
	private WebView browser;
	private ImageView topPicture;
	private Button searchButton;
	private EditText searchBox;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Start.class).setup().get();
		// The views are read by child index from the content view's first child, so a reordered or
		// added component breaks every test.
		ViewGroup window = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		browser = (WebView) window.getChildAt(0);
		topPicture = (ImageView) window.getChildAt(1);
		searchButton = (Button) window.getChildAt(2);
		searchBox = (EditText) window.getChildAt(3);
	}

	/**
	 * Mimics a page load: the history entry makes the page the browser's current address, and the
	 * 60 percent progress event is what the window reacts to.
	 */
	private void progress(String url) {
		browser.loadUrl(url);
		shadowOf(browser).pushEntryToHistory(url);
		shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 60);
	}

	/**
	 * The form handles a key on its down event, and the up event completes a real press.
	 */
	private void pressKey(int key) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
	}

	@Test
	public void startShowsTheWindowLoadingHome() {
		// The hint is the box's actual text, not an Android hint, which is why getText returns it.
		assertEquals(HOME, shadowOf(browser).getLastLoadedUrl());
		assertEquals("正在加载,请稍候...", ShadowToast.getTextOfLatestToast());
		assertFalse(browser.isShown());
		assertFalse(searchBox.isShown());
		assertFalse(topPicture.isShown());
		assertTrue(searchButton.isShown());
		assertEquals(HINT, searchBox.getText().toString());
	}

	@Test
	public void pageLoadedShowsTheBrowser() {
		shadowOf(browser).getWebViewClient().onPageFinished(browser, HOME);
		assertTrue(browser.isShown());
	}

	@Test
	public void progressOffHomeShowsTheSearchBarAndOnHomeHidesIt() {
		progress(PAGE);
		assertTrue(searchBox.isShown());
		assertTrue(topPicture.isShown());
		progress(HOME);
		assertFalse(searchBox.isShown());
		assertFalse(topPicture.isShown());
	}

	@Test
	public void searchButtonAndEnterKeyOpenTheSearchPage() {
		searchBox.setText("茶杯");
		searchButton.performClick();
		// The keyword must appear UTF-8 percent-encoded in the k parameter.
		assertEquals(HOME + "?m=search&a=index&k=%E8%8C%B6%E6%9D%AF", shadowOf(browser).getLastLoadedUrl());
		searchBox.setText("雨伞");
		pressKey(KeyEvent.KEYCODE_ENTER);
		assertEquals(HOME + "?m=search&a=index&k=%E9%9B%A8%E4%BC%9E", shadowOf(browser).getLastLoadedUrl());
	}

	@Test
	public void focusClearsTheHintButKeepsAKeyword() {
		progress(PAGE);
		searchBox.requestFocus();
		// The PAGE load first shows the box. Focus empties the box only while it holds the hint,
		// and a typed keyword survives.
		assertEquals("", searchBox.getText().toString());
		searchBox.clearFocus();
		searchBox.setText("手表");
		searchBox.requestFocus();
		assertEquals("手表", searchBox.getText().toString());
	}

	@Test
	public void backOffHomeGoesBackAndStays() {
		// HOME is pushed first so that back has an entry to return to.
		shadowOf(browser).pushEntryToHistory(HOME);
		progress(PAGE);
		pressKey(KeyEvent.KEYCODE_BACK);
		assertEquals(HOME, browser.getUrl());
		assertFalse(activity.isFinishing());
	}

	private void answerExitDialog(final int button) {
		// The runtime's two-button box waits inside the key handler by pumping the main queue. A
		// click sent after pressKey would never run there, so it is posted first and the loop
		// delivers it, ending the wait.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			}
		});
		pressKey(KeyEvent.KEYCODE_BACK);
		assertEquals("是否退出购物助手", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
		assertEquals(0, shadowOf(browser).getGoBackInvocations());
	}

	@Test
	public void backOnHomeExitsWithTheFirstButton() {
		answerExitDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnHomeStaysWithTheSecondButton() {
		answerExitDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
	}
}
