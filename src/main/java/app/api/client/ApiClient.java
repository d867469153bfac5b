package app.api.client;

import j.a.b.Gson;
import j.a.b.GsonBuilder;
import j.a.b.JsonDeserializer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import m.OkHttpClient;
import m.i0.HttpLoggingInterceptor;

import o.Retrofit;
import o.z.a.GsonConverterFactory;

/**
 * Lazily built singleton holding the Retrofit clients; none of the getters synchronise, so
 * concurrent first calls can build twice.
 */
public class ApiClient {

    public static ApiClient instance;

    private Retrofit secondaryClient = null;
    private Retrofit primaryClient = null;

    private Retrofit dynamicClient = null;

    private Gson gson = null;
    private OkHttpClient okHttpClient = null;


    /**
     * Builds the Gson once and reuses it; Date fields are read from their JSON value through h().
     */
    private Gson createGson(){
        if (gson==null){
            GsonBuilder builder = new GsonBuilder();
            builder.c();
            builder.b();


            // A null JSON element becomes a null Date, not an error.
            builder.a(Date.class, (JsonDeserializer<Date>) (json, typeOfT, context) ->
                    json == null ? null : new Date(json.h()));

            gson = builder.a();
        }
        return gson;
    }

    public static ApiClient getInstance() {
        if (instance==null){
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * One OkHttp client is shared by all Retrofit instances, with 30-second timeouts.
     */
    private OkHttpClient createOkHttpClient(){

        if (okHttpClient==null){

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            // Only request lines and status codes are logged, so tokens and passwords stay out of the log.
            loggingInterceptor.a(HttpLoggingInterceptor.Level.BASIC);


            OkHttpClient.Builder clientBuilder = createSslClientBuilder();
            clientBuilder.a(loggingInterceptor);
            clientBuilder.a(false);
            clientBuilder.b(30, TimeUnit.SECONDS);
            clientBuilder.a(30, TimeUnit.SECONDS);

            okHttpClient = clientBuilder.a();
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

            retrofit.a("https://api.primary.example/");
            retrofit.a(createOkHttpClient());
            retrofit.a(GsonConverterFactory.create(createGson()));

            primaryClient = retrofit.a();

        }

        return primaryClient;

    }


    /**
     * Builds a new Retrofit on every call and replaces dynamicClient; unlike the fixed clients it
     * is not cached.
     */
    public Retrofit createRetrofit(String baseUrl) {


        Retrofit.Builder retrofit = new Retrofit.Builder();

        retrofit.a(baseUrl);
        retrofit.a(createOkHttpClient());
        retrofit.a(GsonConverterFactory.create(createGson()));

        dynamicClient = retrofit.a();


        return dynamicClient;

    }


    public Retrofit getSecondaryClient() {


        if (secondaryClient==null){


            Retrofit.Builder retrofit = new Retrofit.Builder();

            retrofit.a("https://api.secondary.example/");

            retrofit.a(createOkHttpClient());
            retrofit.a(GsonConverterFactory.create(createGson()));

            secondaryClient = retrofit.a();
        }


        return secondaryClient;

    }

}
