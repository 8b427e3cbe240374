package com.dratatix.ntv.utils;

import com.dratatix.ntv.modules.settings.WebViewAcitivity;

/**
 * Opens an ad's link (the "url" extra) in a WebView, as WebViewAcitivity does for any link.
 */
public class AdsWebViewActivity extends WebViewAcitivity {
}
