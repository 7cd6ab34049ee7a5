/*
 * Handles the result of the splash screen's auto-login. On success it starts RxMqttService with
 * the user id and token and opens the home page. On an error it either does the same using the
 * auth stored in the application, or falls back to the feature introduction.
 */
package cn.com.renlaza.diandi;

import android.content.Intent;

import app.circle.DiandiApplication;

import cn.com.renlaza.diandi.sdk.model2.Auth;
import cn.com.renlaza.diandi.service.RxMqttService;

import rx.Observer;

import errors.CodedException;

class AuthResultHandler implements Observer<Auth> {
    final SplashScreenActivity activity;
    AuthResultHandler(SplashScreenActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable throwable) {
        // Every error is cast to CodedException, so any other throwable fails here. Code 38 still
        // continues to the home page using the application's stored auth instead of showing the
        // introduction.
        Integer code = Integer.valueOf(((CodedException) throwable).getCode());
        if(code.intValue() == 38){
            Intent service_intent = new Intent(activity, RxMqttService.class);
            service_intent.putExtra("uid", DiandiApplication.getInstance().getAuth().getUid().toString());
            service_intent.putExtra("token", DiandiApplication.getInstance().getAuth().getToken());
            activity.startService(service_intent);
            activity.openHomePage();
        }
        else {
            activity.openFeatureIntro();
        }
    }

    @Override
    public void onNext(Auth auth) {
        // The service is started before openHomePage, which also finishes the splash activity.
        Intent service_intent = new Intent(activity, RxMqttService.class);
        service_intent.putExtra("uid", auth.getUid().toString());
        service_intent.putExtra("token", auth.getToken());
        activity.startService(service_intent);
        activity.openHomePage();
    }
}
