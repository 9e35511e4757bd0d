/*
 * An OkHttp interceptor that logs each request URL with its status code. For successful responses
 * it reads the whole body, prints it and passes on a rebuilt copy.
 */
package in.nic.eci.cs.utils;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DecryptionInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());

        System.out.println(chain.request().url().toString().concat(" - ").concat(String.valueOf(originalResponse.code())));

        // Failed responses pass through with the body unread.
        if (!originalResponse.isSuccessful()) {
            return originalResponse;
        }

        Response.Builder newResponseBuilder = originalResponse.newBuilder();

        String contentType = originalResponse.header("Content-Type");
        if (TextUtils.isEmpty(contentType)) {
            contentType = "application/json";
        }

        // string() consumes and closes the original body, so a new body must be built from the
        // text for later readers.
        String bodyText = originalResponse.body().string();

        System.out.println(bodyText);

        ResponseBody body = ResponseBody
                .create(MediaType.parse(contentType), bodyText);

        newResponseBuilder.body(body);

        return newResponseBuilder.build();
    }
}
