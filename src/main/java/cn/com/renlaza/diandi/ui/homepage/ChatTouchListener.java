package cn.com.renlaza.diandi.ui.homepage;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the chat's input box brings the keyboard back in place of an open panel. */
class ChatTouchListener implements View.OnTouchListener {

    final CircleChatFragment fragment;

    ChatTouchListener(CircleChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            fragment.showKeyboard();
        }
        return false;
    }
}
