/*
 * Receives an event argument, casts it to User and passes it to handleUserInfo; any other type
 * throws ClassCastException.
 */
package cn.com.renlaza.diandi.ui.homepage;

import cn.com.renlaza.diandi.sdk.model2.User;
import event.EventListener;

class UserInfoCallback implements EventListener {
    final HomeSpaceFragment owner;

    UserInfoCallback(HomeSpaceFragment context) {
        owner = context;
    }

    @Override
    public void call(Object arg) {
        handleUserInfo((User) arg);
    }

    public void handleUserInfo(User userInfo) {
    }

}
