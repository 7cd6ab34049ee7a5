package cn.com.renlaza.diandi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.circle.DiandiApplication;
import errors.CodedException;

import cn.com.renlaza.diandi.ui.login.SimpleLoginActivity;

/**
 * Base fragment
 */
public class BaseFragment extends Fragment {
    /**
     * The same auth check runs in onCreate and onResume. getActivity() is used as the Intent
     * context, so this relies on the fragment being attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            DiandiApplication.getInstance().restoreAuth();
        }
        catch (CodedException e){
            Intent loginIntent = new Intent(getActivity(), SimpleLoginActivity.class);
            // clear the activities on top of the login page if exist.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            DiandiApplication.getInstance().restoreAuth();
        }
        catch (CodedException e){
            Intent loginIntent = new Intent(getActivity(), SimpleLoginActivity.class);
            // clear the activities on top of the login page if exist.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(loginIntent);
        }
    }
}
