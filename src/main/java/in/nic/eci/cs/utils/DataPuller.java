/*
 * Runs blocking HTTP calls through HTTPUtil on a new background thread per request and reports
 * each result as a Message whose obj is the response and whose arg1 is the caller's task code. The
 * callback's handleMessage is invoked directly on that worker thread, not posted through a
 * Handler, so the caller must move any UI work in the callback to the main thread. The thread
 * field keeps only the most recently started worker.
 */
package in.nic.eci.cs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class DataPuller {

    private Context fContext;
    private volatile Thread thread;

    public DataPuller(Context context) {
        fContext = context;
    }

    public void executeTask(final int taskCode, final Handler.Callback callback, final String url, final Object params) {
        // A null callback is rejected on the calling thread before any thread starts.
        if (callback == null) throw new UnsupportedOperationException("Handler Callback can't be null!");

        // Overwriting the field does not stop an earlier worker; it keeps running and still calls
        // its own callback.
        thread = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String response = HTTPUtil.postUrl(url, params, null);

                // The message is taken from the shared pool and is never sent to a Handler, so its
                // target stays unset.
                Message message = Message.obtain();
                message.obj = response;
                message.arg1 = taskCode;
                callback.handleMessage(message);
            }
        });
        thread.start();
    }

    public void executeTask(final int taskCode, final Handler.Callback callback, final String url, final Object params,
                            final TypeToken token, final String authorization) {
        if (callback == null) throw new UnsupportedOperationException("Handler Callback can't be null!");

        thread = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The shape of the Object result follows the TypeToken passed in.
                Object response = HTTPUtil.fetchAndSerializeToList(url, params, token, authorization);

                Message message = Message.obtain();
                message.obj = response;
                message.arg1 = taskCode;
                callback.handleMessage(message);
            }
        });
        thread.start();
    }

    public void executeFormPost(final int taskCode, final Handler.Callback callback, final String url, final TypeToken token, final String authorization) {
        if (callback == null) throw new UnsupportedOperationException("Handler Callback can't be null!");

        thread = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Object response = HTTPUtil.fetchAndSerialize(url, token, authorization);

                Message message = Message.obtain();
                message.obj = response;
                message.arg1 = taskCode;
                callback.handleMessage(message);
            }
        });
        thread.start();
    }

    public void executeMultipart(final int taskCode, final Handler.Callback callback, final String url, final ArrayList<BasicNameValuePair> params,
                                 final String file_path, final TypeToken token, final String authorization) {
        if (callback == null) throw new UnsupportedOperationException("Handler Callback can't be null!");

        thread = null;
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is uploaded under a fixed part name with a zip content type, whatever
                // the extension of file_path.
                Object response = HTTPUtil.fetchAndSerializeMultipart(url, params, file_path,
                        "monitor_upload_file", "application/x-zip-compressed", token, authorization);

                Message message = Message.obtain();
                message.obj = response;
                message.arg1 = taskCode;
                callback.handleMessage(message);
            }
        });
        thread.start();
    }

    /**
     * Only drops the reference to the latest worker; the thread is not interrupted and its
     * callback still fires.
     */
    public void cancelTask() {
        try {
            thread = null;
        } catch (Exception e) {
        }
    }
}
