/*
 * Activity that only shows the `historymessage` layout.
 */
package net.fentevik.msms.view;

import net.fentevik.msms.R;
import net.fentevik.msms.config.BaseActivity;

public class GroupHandler extends BaseActivity {

	@Override
	public void init() {
		setContentView(R.layout.historymessage);

	}

}
