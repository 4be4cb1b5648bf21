/*
 * Provides a password screen as a fragment inflated from fragment_password, with its scroll view
 * disabled. It also offers a helper that places a fresh instance over an activity's content.
 */
package evtalix.hidefiles.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.ui.listeners.InputDialogListener;

@SuppressWarnings("ALL")
public class PasswordFragment extends Fragment {

    EditText input;

    InputDialogListener inputListener;
    AlertDialog alert;
    PasswordFragment passwordDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        // Disables the scroll container from the layout; apart from that, the view is returned
        // unchanged.
        ScrollView sv=(ScrollView)view.findViewById(R.id.scroll);
        sv.setEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        System.out.println("HELLOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOOO");
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Adds a new PasswordFragment rather than this one, so calling it on any instance works the
     * same. The fragment is placed over android.R.id.content with an opening transition and put on
     * the back stack, so the Back key removes it again.
     */
    public void showDialog(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PasswordFragment newFragment = new PasswordFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        transaction.add(android.R.id.content, newFragment)
                .addToBackStack(null).commit();
    }


}
