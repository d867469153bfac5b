/*
 * Holds the shared HTTP setup: one Gson, one OkHttpClient, a cached Retrofit for each of two
 * configured base URLs, and one built on demand for any URL. Each getter builds its object on
 * first use and keeps it. Every Retrofit shares the same OkHttpClient and Gson, so timeouts,
 * logging and date parsing are the same for all of them. The single ApiClient comes from
 * getInstance.
 */
package app.api.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Public and mutable; getInstance fills it on its first call.
     */
    public static ApiClient instance;

    private Retrofit secondaryClient = null;
    private Retrofit primaryClient = null;

    /**
     * Holds only the Retrofit from the latest createRetrofit call, and each call replaces it.
     */
    private Retrofit dynamicClient = null;

    private Gson gson = null;
    private OkHttpClient okHttpClient = null;


    /**
     * Builds the Gson once and reuses it; Date fields are read from their JSON value as epoch milliseconds.
     */
    private Gson createGson(){
        if (gson==null){
            GsonBuilder builder = new GsonBuilder();
            // Lenient parsing also accepts slightly malformed JSON, such as unquoted names.
            builder.setLenient();
            // Fields without @Expose are neither written nor read, so every model field meant to
            // travel must carry the annotation.
            builder.excludeFieldsWithoutExposeAnnotation();


            // getAsLong also accepts a numeric string; other text throws and fails the parse of
            // the whole response.
            builder.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) ->
                    json == null ? null : new Date(json.getAsLong()));

            gson = builder.create();
        }
        return gson;
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ApiClient getInstance() {
        if (instance==null){
            instance = new ApiClient();
        }
        return instance;
    }

    private OkHttpClient createOkHttpClient(){

        if (okHttpClient==null){

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Only request lines and status codes are logged, so tokens and passwords stay out of the log.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);


            OkHttpClient.Builder clientBuilder = createSslClientBuilder();
            clientBuilder.addInterceptor(loggingInterceptor);
            // A connection failure goes to the caller instead of being retried quietly.
            clientBuilder.retryOnConnectionFailure(false);
            // Read and connect time out after 30 seconds each, and the write timeout keeps
            // OkHttp's default.
            clientBuilder.readTimeout(30, TimeUnit.SECONDS);
            clientBuilder.connectTimeout(30, TimeUnit.SECONDS);

            okHttpClient = clientBuilder.build();
        }

        return okHttpClient;

    }



    private OkHttpClient.Builder createSslClientBuilder() {

        // Certificates and host names are checked by the platform defaults.
        return new OkHttpClient.Builder();

    }


    public Retrofit getPrimaryClient() {


        if (primaryClient==null) {

            Retrofit.Builder retrofit = new Retrofit.Builder();

            // The base URL comes from a system property, with the literal as fallback. Retrofit
            // requires it to end with a slash.
            retrofit.baseUrl(System.getProperty("garderio.primary.url", "https://api.primary.example/"));
            retrofit.client(createOkHttpClient());
            retrofit.addConverterFactory(GsonConverterFactory.create(createGson()));

            primaryClient = retrofit.build();

        }

        return primaryClient;

    }


    /**
     * Unlike the getters, this builds a new Retrofit on every call while still sharing the
     * OkHttpClient and Gson. baseUrl must end in a slash, or Retrofit throws.
     */
    public Retrofit createRetrofit(String baseUrl) {


        Retrofit.Builder retrofit = new Retrofit.Builder();

        retrofit.baseUrl(baseUrl);
        retrofit.client(createOkHttpClient());
        retrofit.addConverterFactory(GsonConverterFactory.create(createGson()));

        dynamicClient = retrofit.build();


        return dynamicClient;

    }


    public Retrofit getSecondaryClient() {


        if (secondaryClient==null){


            Retrofit.Builder retrofit = new Retrofit.Builder();

            // The property is read only on first use, so changing it later has no effect on the
            // cached client.
            retrofit.baseUrl(System.getProperty("garderio.secondary.url", "https://api.secondary.example/"));

            retrofit.client(createOkHttpClient());
            retrofit.addConverterFactory(GsonConverterFactory.create(createGson()));

            secondaryClient = retrofit.build();
        }


        return secondaryClient;

    }

}
