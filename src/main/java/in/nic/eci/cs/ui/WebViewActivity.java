/*
 * Shows the seizure report: it asks the service for the report address using the member's token,
 * then displays that address. An address that ends in ".pdf" is downloaded on a background thread
 * by showPdf and rendered in a PDFView. Any other address is loaded into the WebView. The shared
 * loader field pd is shown while the request or the download runs, and it is cancelled when the
 * response, the page load or the PDF load completes. Every failure shows a toast and closes the
 * activity.
 */
package in.nic.eci.cs.ui;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.models.SeizureResponse;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.RetroLogin;
import in.nic.eci.cs.utils.RetroP;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewActivity extends AppCompatActivity implements retrofit2.Callback<SeizureResponse>{
    private WebView mWebView;
    private PDFView pdfView;
    private ECILoader pd;
    private Member member;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview_index);
        try {
            member = ((ECIApp) getApplication()).member;
        }catch (Exception e){

        }
        mWebView = findViewById(R.id.webView);
        pdfView = findViewById(R.id.pdfView);

        // JavaScript is enabled, and together with the overview mode and wide viewport settings
        // the page is scaled to fit the screen width.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        pd = ECILoader.show(this);
        RetroLogin.getClient().create(RetroP.class).seizureReport(member.getToken()).enqueue(this);
        // The client is set after the call is queued. Retrofit delivers its callbacks on the main
        // thread, after onCreate returns, so the client is already in place before loadUrl runs.
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Keeps every followed link inside this WebView. Returning true tells the WebView
                // that the callback has handled the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                if (pd!=null)
                    pd.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }

    @Override
    public void onResponse(Call<SeizureResponse> call, Response<SeizureResponse> response) {
        if (pd != null)
        pd.cancel();
        // An empty or missing report address is treated the same as a failed request.
        if (response.isSuccessful() && response.body().isSuccess() && !TextUtils.isEmpty(response.body().getReportUrl())){
            String url = response.body().getReportUrl();
            // Takes the text after the last dot; for example, "a/b/report.PDF" gives "PDF", which
            // matches. An address with no dot gives index 0, so the whole address is compared and
            // the WebView is used.
            String ext = url.substring(url.lastIndexOf('.') + 1);
            if (ext.equalsIgnoreCase("pdf")){
            mWebView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
                new showPdf().execute(url);
            }else{
            mWebView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
                mWebView.loadUrl(url);
            }
        }else{
            Toast.makeText(this, "Error while fetching seizure report!", Toast.LENGTH_SHORT).show();
            // Failure closes the activity, so the user returns to the screen that opened it.
            WebViewActivity.this.finish();
        }
    }

    @Override
    public void onFailure(Call<SeizureResponse> call, Throwable t) {
        if (pd != null)
            pd.cancel();
        Toast.makeText(this, "Error while fetching seizure report!", Toast.LENGTH_SHORT).show();
        WebViewActivity.this.finish();
    }

    /**
     * Downloads the PDF off the main thread and hands the open stream to the PDFView on the main
     * thread in onPostExecute.
     */
    public class showPdf extends AsyncTask<String, Void, InputStream> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancels whatever loader pd still holds before storing a new one, so only one loader
            // is tied to the field.
            if (pd != null)
                pd.cancel();
            pd = ECILoader.show(WebViewActivity.this);
        }

        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves inputStream null, just as an IOException does,
                // and onPostExecute treats null as a failure.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                return null;
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // A failed download is reported and closes the screen, as a failed request does.
            if (inputStream == null) {
                // Reuses the request failure handler; it does not read its two arguments, so
                // passing nulls only triggers the toast and closes the activity.
                onFailure(null, null);
                return;
            }
            // Annotation rendering is set twice; the later false wins.
            pdfView.fromStream(inputStream)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(WebViewActivity.this))
                    .spacing(10)
                    .enableAnnotationRendering(false)
                    .enableAntialiasing(true)
                    .load();

            // The loader shown in onPreExecute is cancelled once loading of the PDF has been
            // started.
            if (pd != null)
                pd.cancel();
        }
  }
}
