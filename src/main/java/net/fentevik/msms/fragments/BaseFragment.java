package net.fentevik.msms.fragments;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Base for fragments: onCreate calls init, as BaseActivity does for activities.
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	public abstract void init();
}
