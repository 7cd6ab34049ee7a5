/*
 * ViewPager that catches any exception thrown while the base class intercepts or handles a touch,
 * prints the stack trace and reports the event as not consumed instead of letting it propagate.
 */
package cn.com.renlaza.diandi.utilities;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class GalleryViewPager extends ViewPager
{

    public GalleryViewPager(Context context)
    {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        try
        {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Returning false lets the touch go on to child views or the parent as if the pager had
        // not claimed it.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        try
        {
            return super.onTouchEvent(event);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
