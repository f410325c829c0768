/*
 * Builds a feedback screen in code. A screenshot of the capture view's root is taken first, then
 * shown beneath an editable feedback field, followed by a block of collected device information
 * and a send button. The screenshot lives in m_bitmap: createBitmap fills it before any view is
 * built, and the send handler later saves it to the cache directory and inserts it into the media
 * store. Sending opens a chooser for an ACTION_SEND intent whose body joins the typed feedback and
 * the device text, with the media store image attached when the insert succeeded. If the capture
 * fails, the fragment pops itself off the back stack instead of showing anything.
 */
package com.lorrotia.android.instant_translator_common;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrotia.android.common.base.Manager;
import com.lorrotia.android.common.debug.Dbg;
import com.lorrotia.android.common.ui.ErrorDialog;

import java.io.File;

public class SendFeedbackFragment extends Fragment {

    public final static String TAG = SendFeedbackFragment.class.getSimpleName();

    /**
     * Kept as fields because the send button's listener reads the feedback text, the device text
     * and the bitmap after onCreateView has returned.
     */
    private EditText m_feedback_text = null;
    private Bitmap m_bitmap = null;
    private TextView m_device_info_view = null;


    /**
     * Renders the root view through its drawing cache and copies the result into m_bitmap. Returns
     * false, with m_bitmap left null, when no cache bitmap is produced. The copy keeps m_bitmap
     * independent of the view's cache, which is turned off in the finally block.
     */
    private boolean createBitmap() {
        final View root = MainActivityBase.getInstance().getCaptureView().getRootView();
        // The capture view is made visible only for the moment of capture so that it appears in
        // the drawn root. The finally block hides it again on every path.
        MainActivityBase.getInstance().getCaptureView().setVisibility(View.VISIBLE);
        // enable drawing cache
        root.setDrawingCacheEnabled(true);
        // reset bitmap
        m_bitmap = null;
        // try to capture the screen
        try {
            // capture
            final Bitmap cap = root.getDrawingCache();
            // check
            if (cap == null)
                // failure
                return false;

            // clone
            m_bitmap = Bitmap.createBitmap(cap);
        } finally {
            // disable drawing cache
            root.setDrawingCacheEnabled(false);
            // Runs on success, on a null cache and on an exception, so the view never stays
            // visible or cached after this method.
            MainActivityBase.getInstance().getCaptureView().setVisibility(View.INVISIBLE);
        }

        // success
        return true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no screenshot the feedback screen is abandoned: popping the back stack removes this
        // fragment, and returning null gives it no view.
        if (!createBitmap()) {
            getFragmentManager().popBackStack();
            return null;
        }

        // create fields
        TextView feedback_label = new TextView(getActivity());
        feedback_label.setText(R.string.your_feedback);
        feedback_label.setBackgroundColor(Color.DKGRAY);

        m_feedback_text = new EditText(getActivity());

        TextView capture_label = new TextView(getActivity());
        capture_label.setText(R.string.capture);
        capture_label.setBackgroundColor(Color.DKGRAY);

        ImageView capture_view = new ImageView(getActivity());
        capture_view.setImageBitmap(m_bitmap);

        TextView details_label = new TextView(getActivity());
        details_label.setText(R.string.device_information);
        details_label.setBackgroundColor(Color.DKGRAY);

        m_device_info_view = new TextView(getActivity());
        // Filled once when the view is created; the send handler copies this text into the mail
        // body.
        m_device_info_view.setText(Manager.getDeviceInfo().collect(false));

        Button send_button = new Button(getActivity());
        send_button.setText(com.lorrotia.android.common.R.string.send);

        // create layout
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(feedback_label);
        layout.addView(m_feedback_text);

        layout.addView(capture_label);
        layout.addView(capture_view);

        layout.addView(details_label);
        layout.addView(m_device_info_view);

        // Wrap-content width keeps the button at its text size instead of stretching across the
        // vertical layout like the other children.
        layout.addView(send_button, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ScrollView sv = new ScrollView(getActivity());
        sv.addView(layout);
        // Side padding is in raw pixels, so its visible size varies with screen density.
        sv.setPadding(50, 0, 50, 0);
        sv.setBackgroundColor(Color.BLACK);

        // event
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // save
                File file = Utils.saveBitmap(m_bitmap, MainActivityBase.getInstance().getCacheDir());
                // Saving failed, so an error dialog is shown and the fragment stays open for
                // another attempt.
                if (file == null) {
                    ErrorDialog.INSTANCE.error(getString(R.string.failed_to_save_capture));
                } else {

                    // The saved file only decides whether sending goes on. The attachment itself
                    // comes from the media store insert below, not from this file.
                    if (file.exists() && file.canRead()) {
                        String uri = null;
                        // Add the screen shot to your attachments
                        try {

                            // Any failure of the insert is logged and leaves uri null, so the mail
                            // still goes out as plain text without the screenshot.
                            uri = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), m_bitmap, getString(com.lorrotia.android.common.R.string.image), null);
                        } catch (Exception e) {
                            Dbg.e(TAG, e.getMessage());
                        }

                        // create intent
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        // An image type only when the capture is attached.
                        intent.setType(uri != null ? "image/*" : "text/plain");

                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});

                        // create subject and body
                        final String text = "Feedback:\n" + m_feedback_text.getText() + "\n"
                                + "Device info:\n" + m_device_info_view.getText();
                        // The subject is the app name followed by " feedback".
                        final String subject = MainActivityBase.getInstance().getString(R.string.app_name) + " feedback";


                        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

                        // if the capture was added to the media store
                        if (uri != null) {
                            // EXTRA_STREAM is set only with a media store uri, matching the image
                            // type chosen above.
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                        }

                        // show email client
                        startActivity(Intent.createChooser(intent, getString(R.string.send_feedback_by_email)));

                    } else {
                        Toast.makeText(getActivity(), R.string.attachment_error, Toast.LENGTH_SHORT).show();
                        // An unreadable file ends the flow: the toast explains it and the fragment
                        // leaves the back stack.
                        getFragmentManager().popBackStack();
                    }
                }
            }
        });

        // The scroll view lets the tall column of labels, text, screenshot and device info scroll
        // on small screens.
        return sv;
    }


}
