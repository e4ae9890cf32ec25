/*
 * A token-style email field that shows each entered contact as a chip built from chip_contact,
 * with the name and, when it can be loaded, the contact photo. Typed text that is a valid address
 * becomes a new ContactEmail, and invalid text is reported to the listener. addObject skips
 * entries already present (equal by email), and each accepted add or remove posts
 * onContactAddedOrRemoved through the view's message queue. The tokenizer and prefix are stored so
 * that clearTokenSearch can erase the partly typed token without touching the prefix.
 */
package com.zalmeria.android.foodlerapp.ui.groups;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.zalmeria.android.foodlerapp.R;
import com.zalmeria.android.foodlerapp.database.model.invites.Contact;
import com.zalmeria.android.foodlerapp.utils.LogConfig;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class ContactsEditTextView extends TokenCompleteTextView<ContactEmail> {

    private Listener mListener;
    private MultiAutoCompleteTextView.Tokenizer tokenizer;
    private CharSequence prefix;

    public ContactsEditTextView(Context context) {
        super(context);
        initialize();
    }

    public ContactsEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        setDeletionStyle(TokenDeleteStyle.PartialCompletion);

        allowCollapse(false);
        // The library is told to allow duplicates, but addObject below still rejects an entry
        // whose email is already present.
        allowDuplicates(true);
        setTextIsSelectable(false);
        performBestGuess(false);

        setMaxLines(3);

        // Every callback returns false or does nothing, so the text-selection action mode never
        // starts in this field.
        this.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public boolean onCreateActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }

            public void onDestroyActionMode(ActionMode arg0) {
                return;
            }

            public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
                return false;
            }
        });
    }

    /* @see com.tokenautocomplete.TokenCompleteTextView#getViewForObject(java.lang.Object) */
    @Override
    protected View getViewForObject(ContactEmail contact) {
        View view = View.inflate(getContext(), R.layout.chip_contact, null);

        TextView name = (TextView) view.findViewById(R.id.chip_name);
        ImageView chipImage = (ImageView) view.findViewById(R.id.chip_image);

        name.setText(contact.name);

        Uri uri = Contact.getPhotoUri(getContext(), contact.contactId);

        if (uri != null) {
            // Shown unless the image can't be loaded
            chipImage.setVisibility(View.VISIBLE);

            InputStream stream = null;
            try {
                stream = getContext().getContentResolver().openInputStream(uri);

                Drawable drawable = Drawable.createFromStream(stream, null);
                if (drawable != null) {
                    chipImage.setImageDrawable(drawable);
                }
            } catch (Exception e) {
                if (LogConfig.ENABLED) Log.w("ImageView", "Unable to open content: " + uri, e);
                chipImage.setVisibility(View.GONE);
            } finally {
                // The stream is closed on every path, and a failure to close it is only logged.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    if (LogConfig.ENABLED) Log.w("ImageView", "Unable to close content: " + uri, e);
                }
            }
        } else {
            chipImage.setVisibility(View.GONE);
        }


        // Building a chip also queues a data-changed callback, on top of the one that addObject or
        // removeObject queues.
        notifyDataChanged();

        return view;
    }

    /* @see com.tokenautocomplete.TokenCompleteTextView#defaultObject(java.lang.String) */
    @Override
    protected ContactEmail defaultObject(String completionText) {
        //Stupid simple example of guessing if we have an email or not
        if (isValidEmail(completionText)) {
            // The typed text serves as both name and email, with contact id 0 and the recent flag
            // false.
            return new ContactEmail(completionText, completionText, 0, false);
        } else {
            if (mListener != null) {
                mListener.onInvalidEmailSubmitted(completionText);
            }
        }

        return null;
    }

    @Override
    public void addObject(ContactEmail object) {
        // The contains check uses ContactEmail.equals, so an address already in the field is
        // ignored and no callback is queued.
        if (!getObjects().contains(object)) {
            super.addObject(object);

            notifyDataChanged();
        }
    }

    @Override
    public void removeObject(ContactEmail object) {
        super.removeObject(object);

        notifyDataChanged();
    }

    public void notifyDataChanged() {
        // post runs the callback later from the view's message queue, after the current add or
        // remove has returned.
        post(new Runnable() {
            public void run() {
                if (mListener != null) mListener.onContactAddedOrRemoved();
            }
        });
    }

    public void setOnDataChangedListener(Listener l) {
        mListener = l;
    }

    /* @see android.widget.MultiAutoCompleteTextView#setTokenizer(android.widget.MultiAutoCompleteTextView.Tokenizer) */
    @Override
    public void setTokenizer(MultiAutoCompleteTextView.Tokenizer t) {
        super.setTokenizer(t);
        // The stored tokenizer must be set before clearTokenSearch is called, because that method
        // uses it.
        this.tokenizer = t;
    }

    /* @see com.tokenautocomplete.TokenCompleteTextView#setPrefix(java.lang.CharSequence) */
    @Override
    public void setPrefix(CharSequence p) {
        super.setPrefix(p);
        this.prefix = p;
    }

    /**
     * Removes the text from the start of the current token up to the cursor without cutting into
     * the prefix. For example, with the prefix "To: " (length 4) and a token start of 2, the
     * removal starts at 4.
     */
    public void clearTokenSearch() {
        Editable editable = this.getText();
        int end = this.getSelectionEnd();
        int start = this.tokenizer.findTokenStart(editable, end);

        if (prefix != null && start < prefix.length()) {
            start = prefix.length();
        }

        if (editable != null) {
            editable.replace(start, end, "");
        }
    }

    public static boolean isValidEmail(String string) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(string).matches();
    }

    public interface Listener {
        public void onContactAddedOrRemoved();

        public void onInvalidEmailSubmitted(@NonNull String text);
    }

}
