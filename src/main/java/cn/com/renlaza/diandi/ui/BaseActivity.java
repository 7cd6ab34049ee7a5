/*
 * Serves as a base screen that asks the application to restore authentication in onCreate, onStart
 * and onResume, and opens the login screen whenever that throws CodedException. It also starts a
 * SessionTracker session in onResume and ends it in onPause, but only when AppUtils.isDebuggable
 * returned false at creation, so the two calls stay paired.
 */
package cn.com.renlaza.diandi.ui;

import analytics.SessionTracker;
import api.AppUtils;
import app.circle.DiandiApplication;
import base.ToolbarActivity;
import errors.CodedException;

import android.content.Intent;
import android.os.Bundle;

import cn.com.renlaza.diandi.ui.login.SimpleLoginActivity;

/**
 * Base Activity
 */
public class BaseActivity extends ToolbarActivity {
    /**
     * Holds the AppUtils.isDebuggable result from onCreate; when it is true, both SessionTracker
     * calls are skipped.
     */
    private Boolean hasSession = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasSession = AppUtils.isDebuggable(getApplicationContext());
        try{
            DiandiApplication.getInstance().restoreAuth();
        }
        catch (CodedException e){
            Intent loginIntent = new Intent(this, SimpleLoginActivity.class);
            // clear the activities on top of the login page if exist.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // This activity is not finished here; with FLAG_ACTIVITY_CLEAR_TOP it is removed only
            // if it sits above an existing login screen.
            startActivity(loginIntent);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        try{
            DiandiApplication.getInstance().restoreAuth();
        }
        catch (CodedException e){
            Intent loginIntent = new Intent(this, SimpleLoginActivity.class);
            // clear the activities on top of the login page if exist.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!hasSession) {
            // The session started here is ended in onPause, which checks the same flag.
            SessionTracker.startSession(this);
        }
        try{
            DiandiApplication.getInstance().restoreAuth();
        }
        catch (CodedException e){
            Intent loginIntent = new Intent(this, SimpleLoginActivity.class);
            // clear the activities on top of the login page if exist.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!hasSession) {
            SessionTracker.endSession(this);
        }
    }
}
