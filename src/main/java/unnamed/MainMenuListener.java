/*
 * Handles clicks in EQ's main popup menu. Settings opens Settings1 for a result with request code
 * 10, about opens Lic, and any other item does nothing. True is returned in every case, so each
 * click counts as handled.
 */
package unnamed;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.lanrodex.reeq01.EQ;
import com.lanrodex.reeq01.Lic;
import com.lanrodex.reeq01.R;
import com.lanrodex.reeq01.Settings1;

public class MainMenuListener implements PopupMenu.OnMenuItemClickListener {
    private EQ equalizer;

    public MainMenuListener(EQ eq) {
        equalizer = eq;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.player_settings:
                equalizer.startActivityForResult(new Intent( equalizer.getApplicationContext(), Settings1.class), 10);
                break;
            case R.id.player_about:
                equalizer.startActivity(new Intent(equalizer, Lic.class));
                break;
            default:
        }
        return true;
    }
}
