package cn.com.renlaza.diandi.utilities;

import android.content.Context;

/**
 * The circle logo crop some screens use under this name: a size x size circle with the thick ring
 * of RoundThickStrokeTransformation in its default colour.
 */
public class RoundedCornerTransformation extends RoundThickStrokeTransformation
{

    public RoundedCornerTransformation(Context context, int size)
    {
        super(context, size);
    }
}
