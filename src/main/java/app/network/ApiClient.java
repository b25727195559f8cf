/*
 * Builds Retrofit instances over a new OkHttp client, and turns non-2xx Retrofit responses into
 * ServerException. Both createRetrofit overloads share one setup: a HeaderInterceptor, optional
 * body logging, one-minute timeouts, no retry on connection failure and a Gson converter. The
 * check methods read only the status code, error body and headers, so callers run one after a call
 * completes and before they use its body. Every method is static synchronized, so all of them
 * share the class lock.
 */
package app.network;

import app.network.exception.ServerException;

import com.network.client.core.HeaderInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
        private static final String BASE_URL = "https://quik.gopro.com/";

    public static  synchronized  Retrofit createRetrofit(final boolean withInterceptor, boolean log) {
        return createRetrofit(BASE_URL, withInterceptor, log);
    }

    /**
     * Each call builds a new client, so interceptors and timeouts are never shared between
     * returned instances. A null baseUrl falls back to BASE_URL.
     */
    public static synchronized Retrofit createRetrofit(String baseUrl, final boolean withInterceptor, final boolean log) {
        Retrofit.Builder builder = new Retrofit.Builder();
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(new HeaderInterceptor(withInterceptor));

        if (log) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs full request and response bodies as well as headers.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        httpClient.connectTimeout(1, TimeUnit.MINUTES);
        httpClient.writeTimeout(1, TimeUnit.MINUTES);
        httpClient.readTimeout(1, TimeUnit.MINUTES);
        httpClient.socketFactory(SocketFactory.getDefault());

        httpClient.addNetworkInterceptor(
                new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        return chain.proceed(chain.request());
                    }
                });
        // With retries off, a failed connection surfaces as an IOException on the first attempt.
        httpClient.retryOnConnectionFailure(false);
        builder.client(httpClient.build());
        builder.baseUrl(baseUrl != null ? baseUrl : BASE_URL);
        builder.addConverterFactory(GsonConverterFactory.create());

        return builder.build();
    }



    public static synchronized void checkResponse(retrofit2.Response response) throws ServerException {
        // Tests the first digit of the code as text: 200 to 299 pass, while 301, 404 or 500 throw.
        if (!String.valueOf(response.code()).startsWith("2"))
            try {
                // Reading errorBody can throw IOException. The catch then throws a ServerException
                // with the same code but no body text.
                throw new ServerException(response.code(), "Response code from server " + response.code() + " error : " + response.errorBody().string() + " with headers " + response.headers());
            } catch (IOException e) {
                throw new ServerException(response.code(), "Response code from server " + response.code() + " with headers "+response.headers());
            }


    }
    public static synchronized void checkResponseForUrl(String url,retrofit2.Response response) throws ServerException {
        if (!String.valueOf(response.code()).startsWith("2"))
            try {
                // Same as checkResponse with the url added to the message. The fallback message
                // leaves the url out.
                throw new ServerException(response.code(), "Response code from server " + response.code() + "for url  "+url+" error : " + response.errorBody().string() + " with headers " + response.headers());
            } catch (IOException e) {
                throw new ServerException(response.code(), "Response code from server " + response.code() + " with headers "+response.headers());
            }


    }


}
