/*
 * List-load callback for the adapter whose only visible effect is a network_error toast on
 * failure, using the fragment's activity as context; start and success do nothing.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.widget.Toast;

import callback.ResultCallback;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.HomeSpaceFragment.SpaceAdapter;

import java.util.List;

class LoadListResultCallback implements ResultCallback<List> {
    
    final SpaceAdapter owner;

    LoadListResultCallback(SpaceAdapter a_) {
        owner = a_;
    }
    
    @Override
    public void onStart() {
    }

    @Override
    public void onFailure(Throwable e) {
        Toast.makeText(owner.fragment.activity, R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List localList) {
    }
    
}
