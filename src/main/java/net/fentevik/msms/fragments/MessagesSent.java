/*
 * Fragment that shows the historymessage layout; its init step does nothing.
 */
package net.fentevik.msms.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.fentevik.msms.R;

public class MessagesSent extends BaseFragment {

    @Override
    public void init() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.historymessage, container, false);
    }
}
