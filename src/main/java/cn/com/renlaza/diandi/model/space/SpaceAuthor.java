/*
 * Names one user who liked a message. The signed-in user always reads as the self-name string, and
 * other users read as their normalized nickname.
 */
package cn.com.renlaza.diandi.model.space;

import android.content.Context;

import app.circle.DiandiApplication;
import cn.com.renlaza.diandi.R;
import cn.com.renlaza.diandi.utilities.NameUtils;

public class SpaceAuthor {
    Long userId;
    /**
     * The name stays null until setName runs.
     */
    String name;
    Context context;

    public SpaceAuthor(Long userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    public Long getUserId() {
        return userId;
    }

    public String getDisplayName() {
        // The subtraction compares the two ids by value, not as Long references.
        if (getUserId() - DiandiApplication.getInstance().getUserId() == 0) {
            return context.getString( R.string.self_name );
        }
        return name;
    }

    public void setName(String name) {
        this.name = NameUtils.normalize(name);
    }
}
