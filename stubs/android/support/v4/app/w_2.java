/* Stand-in: support-v4 FragmentTransaction under a shortened name (the code only reaches it through m_2.a(), so the letter is ours): a(id, f) add, b(id, f) replace, a(name) addToBackStack, a(in, out[, popIn, popOut]) setCustomAnimations, a() commit, b() commitAllowingStateLoss. */
package android.support.v4.app;

public class w_2 {
    final FragmentTransaction transaction;

    public w_2(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public w_2 a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    public w_2 b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public w_2 a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public w_2 a(int enter, int exit) {
        transaction.setCustomAnimations(enter, exit);
        return this;
    }

    public w_2 a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public int a() {
        return transaction.commit();
    }

    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}
