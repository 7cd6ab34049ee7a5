/*
 * Re-subscribes the chat page to its topic events when it is run.
 */
package cn.com.renlaza.diandi.ui.homepage;

class RefreshRunnable3 implements Runnable
{
    final CircleChatFragment page;
    
    RefreshRunnable3(CircleChatFragment circleChatFragment)
    {
        page = circleChatFragment;
    }

    @Override
    public void run()
    {
        page.subscribeTopicEvents();
    }
}
