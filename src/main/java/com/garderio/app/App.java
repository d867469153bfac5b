/*
 * Sets up process-wide state: the constructor passes the application to AppUtils before any
 * onCreate runs. onCreate then installs a shared Picasso instance that downloads through an OkHttp
 * disk cache capped at Integer.MAX_VALUE bytes. On API 19 and below it asks Play services to
 * update the security provider.
 */
package com.garderio.app;

import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.google.android.gms.security.ProviderInstaller;
import com.garderio.app.util.AppUtils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class App extends MultiDexApplication {
  public App() {
    AppUtils.init(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    Picasso.Builder builder = new Picasso.Builder(this);
    builder.downloader(new OkHttp3Downloader(this, Integer.MAX_VALUE));
    Picasso picasso = builder.build();

    picasso.setIndicatorsEnabled(false);
    picasso.setLoggingEnabled(false);

    // This must run before anything asks Picasso for its default instance, because setting a
    // singleton once one exists throws.
    Picasso.setSingletonInstance(picasso);

    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
      try {
        ProviderInstaller.installIfNeeded(this);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
