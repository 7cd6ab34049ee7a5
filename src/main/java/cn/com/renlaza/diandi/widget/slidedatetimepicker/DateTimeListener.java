package cn.com.renlaza.diandi.widget.slidedatetimepicker;

/**
 * SlideDateTimeListener under the name the circle settings screens use.
 */
public abstract class DateTimeListener extends SlideDateTimeListener {
}
