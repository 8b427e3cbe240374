package com.dordevex;

/**
 * Opens a TV-show banner ad's link (the "url" extra) in a WebView, as the app's WebViewAcitivity
 * does for any link.
 */
public class WebViewAcitivity extends com.dratatix.ntv.modules.settings.WebViewAcitivity {
}
