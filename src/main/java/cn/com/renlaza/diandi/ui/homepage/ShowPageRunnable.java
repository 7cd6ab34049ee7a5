/*
 * Opens the emoji panel under the input box, sizing it to the last measured keyboard height after
 * the page has adjusted how its input area resizes.
 */
package cn.com.renlaza.diandi.ui.homepage;

import android.view.View;

class ShowPageRunnable implements Runnable
{
    final CircleChatFragment page;
    
    ShowPageRunnable(CircleChatFragment circleChatFragment)
    {
        page = circleChatFragment;
    }

    @Override
    public void run()
    {
        page.setInputResize();
        // The height is set before the panel is made visible, so the layout pass caused by the
        // visibility change uses the keyboard height.
        page.emojiAppendContainer.getLayoutParams().height = page.keyboardHeight;
        page.emojiAppendContainer.setVisibility(View.VISIBLE);
    }
}
