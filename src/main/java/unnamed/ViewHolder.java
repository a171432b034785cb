package unnamed;

import android.widget.TextView;

/**
 * A view holder class for preset list items.
 */
class ViewHolder {
	/**
	 * Cached label view, so findViewById runs once per inflated row.
	 */
	TextView label;
}
