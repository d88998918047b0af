/*
 * Loads DuplicateBillActivity.webURL, which is read when the view is created, so it must be set
 * first.
 */
package pitc.com.hesco.consumerfacilitationapp;

/**
 * Shows the page at DuplicateBillActivity.webURL.
 */
public class WebViewFragClassDuplicateBill extends WebViewFragmentClass {

    @Override
    protected String pageUrl() {
        return DuplicateBillActivity.webURL;
    }
}
