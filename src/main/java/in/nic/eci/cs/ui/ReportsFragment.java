/*
 * Shows a role-specific web report inside a WebView, hides the page header and detects a lost
 * session. onCreate picks the report URL and the three URL fragments from the member's user type.
 * onCreateView loads that URL through myWebClient, which keeps every navigation inside the
 * WebView. After each page finishes, myWebClient runs the header-hiding script and counts loads of
 * the login page since the last dashboard or report page. Reaching the report page swaps the
 * progress bar for the WebView, while more than three login loads hide both and offer a logout
 * snackbar.
 */
package in.nic.eci.cs.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.ECIApp;

public class ReportsFragment extends Fragment {

    private Member member;
    private WebView webview_reports;
    private ProgressBar pd;
    /**
     * URL fragments matched against loaded pages: loginPage for the login page, dashboardPage for
     * the dashboard, reportPage for the report page that ends loading.
     */
    private String loginPage = "dcclogin", dashboardPage = "eci2dashboard", reportPage = "eci-all-state", hideHeaderScript;
    /**
     * Login-page loads since the last dashboard or report page.
     */
    private int count;
    /**
     * A format string that onCreate fills with the member id and session id.
     */
    private String reportUrl = Constants.URL_REPORTS_ECI;

    public static ReportsFragment newInstance(int sectionNumber) {
        ReportsFragment fragment = new ReportsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If member is null or any call throws, the catch keeps the default fragments, and
        // reportUrl stays the unfilled ECI format string.
        try {
            member = ((ECIApp) getActivity().getApplication()).member;
            // Type "4" gets the ceo pages and types "5" and "10" the deo pages; any other type
            // keeps the default pages, its URL filled the same way.
            if ("4".equals(member.getUser_type())) {
                loginPage = "dcclogin";
                dashboardPage = "ceodashboard";
                reportPage = "ceo-all";
                // The id and the session id fill the role's URL template in that order.
                reportUrl = String.format(Constants.URL_REPORTS_CEO, String.valueOf(member.getId()), member.getSession_id());
            } else if ("5".equals(member.getUser_type()) || "10".equals(member.getUser_type())) {
                loginPage = "dcclogin";
                dashboardPage = "dccdashboard";
                reportPage = "deo-all";
                reportUrl = String.format(Constants.URL_REPORTS_DEO, String.valueOf(member.getId()), member.getSession_id());
            } else {
                reportUrl = String.format(reportUrl, String.valueOf(member.getId()), member.getSession_id());
            }
        } catch (Exception e) {
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset whenever the view is created, so a recreated view counts login returns from zero.
        count = 0;
        View rootView = inflater.inflate(R.layout.fragment_reports, container, false);

        webview_reports = rootView.findViewById(R.id.webview_reports);
        webview_reports.setWebChromeClient(new ChromeClient());
        webview_reports.setWebViewClient(new myWebClient());
        // JavaScript must be enabled for the header-hiding script to run.
        webview_reports.getSettings().setJavaScriptEnabled(true);


        pd = rootView.findViewById(R.id.progress_reports);

        // hides the page header
        hideHeaderScript = "document.getElementsByTagName('header')[0].style.display = \"none\";";

        webview_reports.loadUrl(reportUrl);

        return rootView;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this WebView and returns true, so each navigation also reaches
            // onPageFinished and gets counted.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // evaluateJavascript exists from KitKat on. Older versions run the script through a
            // javascript: URL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                view.evaluateJavascript(hideHeaderScript, value -> {
                });
            } else {
                view.loadUrl("javascript:" + hideHeaderScript);
            }

            // repeated returns to the login page mean the session is no longer valid
            if (null != url && url.contains(loginPage)) {
                // Incremented on every finished page whose URL contains loginPage; pages matching
                // none of the three fragments leave the count unchanged.
                count += 1;
            } else {
                if (null != url && url.contains(dashboardPage)) {
                    count = 0;
                } else {

                    // Only the report page reveals the WebView, which stays hidden behind the
                    // progress bar until then.
                    if (null != url && url.contains(reportPage)) {
                        count = 0;
                        pd.setVisibility(View.GONE);
                        webview_reports.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Triggers on the fourth login-page load without a dashboard or report page in
            // between, when count goes from 3 to 4.
            if (count > 3) {
                webview_reports.setVisibility(View.GONE);
                pd.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(webview_reports, "You have been logged out because of session mismatch! To view reports, tap to logout and re-login.", Snackbar.LENGTH_INDEFINITE);
                // Logout asks MenuActivity to act as if its sign-out item was chosen, and a failed
                // cast or call is ignored.
                snackbar.setAction("Logout", v -> {
                    try {
                        ((MenuActivity) getActivity()).setNavItem(R.id.action_sign_out);
                    } catch (Exception ignored) {
                    }
                });
                snackbar.show();
                // Stops the current load so the WebView does not keep navigating while hidden.
                webview_reports.stopLoading();
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    }


}
