package circle;

import cn.com.renlaza.diandi.sdk.model2.User;

import dz.h_2;

import java.util.List;

class UserListCallback implements h_2<List> {

    final UserNameLoader owner;

    UserListCallback(UserNameLoader owner) {
        this.owner = owner;
    }

    // region (3) 侦听器

    @Override
    public void a() {

    }

    /**
     * Errors are ignored; the name keeps its previous value.
     */
    @Override
    public void a(Throwable error) {

    }

    @Override
    public void a(List list) {
        // Only the first match is used. An empty list leaves the name unchanged.
        if (list.size() > 0) {
            User user = (User)list.get(0);
            owner.setName(user.getDisplayName());
            if (owner.listener != null) {
                owner.listener.refresh();
            }
        }
    }

    // endregion
}
