package com.mdem.emotionlib;

import android.content.Context;

import com.mdem.emotionlib.adapter.EmotionGridViewAdapter;

/**
 * The emoji panel for the comment and profile screens, which keep their own input field and
 * switch between it and this panel themselves. The host activity implements
 * OnFragmentInteractionListener: a tapped emoji reaches it as setSelection(code, set) and the
 * delete key as dispatchKeyEvent().
 */
public class EmotionPluginsFragment extends EmotiomComplateFragment {

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void setSelection(String emotionName, int emotion_map_type);

        void dispatchKeyEvent();
    }

    public static EmotionPluginsFragment newInstance() {
        return new EmotionPluginsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The panel cannot pass on emoji or delete taps without a listener, so a host that does
        // not implement it fails here, at attach time, instead of on the first tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        setEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onItemClick(EmotionGridViewAdapter adapter, int position, int type) {
                // A tap that arrives after onDetach has dropped the host is ignored.
                if (mListener == null) {
                    return;
                }
                // The last cell is the delete key, so it goes to the host as a key event rather
                // than as a code.
                if (position == adapter.getCount() - 1) {
                    mListener.dispatchKeyEvent();
                } else {
                    mListener.setSelection(adapter.getItem(position), type);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host so the fragment no longer holds the activity once detached.
        mListener = null;
    }
}
