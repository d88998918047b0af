/*
 * Loads OnlinePaymentActivity.webURL, which is read when the view is created, so it must be set
 * first.
 */
package pitc.com.hesco.consumerfacilitationapp;

/**
 * Shows the page at OnlinePaymentActivity.webURL.
 */
public class WebViewFragClassOnlinePayment extends WebViewFragmentClass {

    @Override
    protected String pageUrl() {
        return OnlinePaymentActivity.webURL;
    }
}
