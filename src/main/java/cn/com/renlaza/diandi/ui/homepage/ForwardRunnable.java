/*
 * Runs the delayed forward scheduled by ForwardClickListener3, asking the fragment to start
 * forwarding that listener's message by its id.
 */
package cn.com.renlaza.diandi.ui.homepage;

class ForwardRunnable implements Runnable
{
    final ForwardClickListener3 listener;
    
    ForwardRunnable(ForwardClickListener3 forwardClickListener3)
    {
        listener = forwardClickListener3;
    }

    @Override
    public void run()
    {
        listener.adapter.fragment.startForward(true, listener.item.getMessageId());
    }
}
