/*
 * Loads OnlinePaymentFromDuplicateAct.webURL, which is read when the view is created, so it must
 * be set first.
 */
package pitc.com.hesco.consumerfacilitationapp;

/**
 * Shows the page at OnlinePaymentFromDuplicateAct.webURL.
 */
public class WebViewFragOnlinePaymentDuplicate extends WebViewFragmentClass {

    @Override
    protected String pageUrl() {
        return OnlinePaymentFromDuplicateAct.webURL;
    }
}
