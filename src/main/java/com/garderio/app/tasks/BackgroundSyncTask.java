/*
 * create() builds a task and stores it in the static lastTask, and startLatest() later runs that
 * stored task on AsyncTask's thread pool rather than the serial default executor; the work itself
 * is one DataFacade.updatePushToken call.
 */
package com.garderio.app.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.garderio.app.util.AppUtils;

import app.facade.DataFacade;
import app.model.response.TokenRequest;

/**
 * Sends one push-token update off the main thread, reporting failures only through the error log.
 */
public class BackgroundSyncTask extends AsyncTask<Void,Void,Void> {

    private final TokenRequest request;
    private Context appContext;
    // Most recently created task; startLatest() runs this one.
    private static BackgroundSyncTask lastTask;
    public BackgroundSyncTask(TokenRequest request, Context context) {
      this.request= request;
      this.appContext = context;
    }

    public static BackgroundSyncTask create(TokenRequest request, Context context){
       lastTask = new BackgroundSyncTask(request, context);
        return lastTask;
    }

    @Override
    protected Void doInBackground(Void... voids) {
       try{
           DataFacade facade = DataFacade.getInstance(this.appContext);
           facade.updatePushToken(this.request);
       }catch (Exception e){
           AppUtils.logError(e);
       }

        return null;
    }
    /**
     * Starts lastTask whichever instance it is called on, so tasks built with the constructor are
     * never run here; an AsyncTask runs only once, so a second call with no new create() in
     * between throws.
     */
    public void startLatest(){
        if(lastTask!=null)
            lastTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
