/*
 * Gives every screen a small wrapper around its action bar. getTopBar builds a new wrapper on each
 * call, and each setter passes straight through to the action bar.
 */
package unnamed;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.drawable.Drawable;

public class BaseActivity extends Activity {

    public TopBar getTopBar() {
        // Callers need an action bar present, since the wrapper keeps whatever getActionBar
        // returns.
        return new TopBar(getActionBar());
    }

    public static class TopBar {
        private final ActionBar actionBar;

        TopBar(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void setBackground(Drawable drawable) {
            actionBar.setBackgroundDrawable(drawable);
        }

        public void setHomeButtonShown(boolean shown) {
            actionBar.setHomeButtonEnabled(shown);
        }

        public void setHomeAsUpShown(boolean shown) {
            actionBar.setDisplayHomeAsUpEnabled(shown);
        }
    }
}
