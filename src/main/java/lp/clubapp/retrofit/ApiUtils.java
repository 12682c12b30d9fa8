package lp.clubapp.retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the RetroFitService for the club's server. BASE_URL is the one server address that
 * every request of the app goes to; it is read from the system property "clubapp.baseUrl" when
 * set, so the start command and tests point the app at the server they run.
 */
public class ApiUtils {

    public static String BASE_URL = System.getProperty("clubapp.baseUrl", "http://127.0.0.1:8080/api/");

    public static RetroFitService getRetrofitService() {
        return create(30);
    }

    public static RetroFitService getRetrofitServiceWithSmallSecond() {
        return create(10);
    }

    public static RetroFitService getRetrofitServiceWith60secTimeOut() {
        return create(60);
    }

    private static RetroFitService create(int timeOutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeOutSeconds, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetroFitService.class);
    }
}
