/*
 * Keeps two values across events. lastTapTime is used to spot a second press within 300 ms, and
 * startX anchors the current horizontal drag, with 0 meaning no anchor. Every event is consumed,
 * because onTouch always returns true.
 */
package cn.com.renlaza.diandi.ui.publish;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.ui.homepage.HomePageActivity2;

// A double tap toggles the bottom bar; swiping left goes back to the home page.
class SwipeBackTouchListener implements View.OnTouchListener
{
    final SendPhotoWithVoiceActivity owner;
    SwipeBackTouchListener(SendPhotoWithVoiceActivity a){
        owner = a;
    }

    float startX = 0;
    long lastTapTime = 0;
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if (lastTapTime == 0) {
                    lastTapTime = System.currentTimeMillis();
                } else {
                    // A second press within 300 ms toggles the bar and clears lastTapTime, so a
                    // third quick press starts a new pair instead of toggling again.
                    if ((System.currentTimeMillis() - lastTapTime < 300)) {
                        owner.toggleBottomBar();
                        lastTapTime = 0;
                    } else {
                        lastTapTime = System.currentTimeMillis();
                    }
                }
                startX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                startX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no anchor, such as after ACTION_UP cleared it, anchors at the
                // current position.
                if (0 == startX) {
                    startX = event.getRawX();
                }
                float distance = event.getRawX() - startX;
                // Moving right re-anchors, so only unbroken leftward travel counts: after drifting
                // right, the 100 dp is measured from the rightmost point reached.
                if (distance > 0) {
                    startX = event.getRawX();
                } else if (distance < - owner.dpToPx(100)) {
                    Intent intent = new Intent(owner, HomePageActivity2.class);
                    owner.startActivity(intent);
                    owner.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_left);
                    owner.finish();
                }
            default:
                break;
        }
        return true;
    }
}
