/*
 * Runs the contact lookup and photo decode off the main thread, then sets the image on the main
 * thread. Any failure in the background step, including getContactId throwing when no contact has
 * the number, becomes a null bitmap, so the placeholder is shown.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.widget.ImageView;

import destiny.autocallrecorder.R;

import java.io.InputStream;

/**
 * Shows the photo of the contact with the number, or the placeholder avatar.
 */
public class AvatarLoader extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Held for the task's life to reach the content resolver.
     */
    private final Context context;
    private final ImageView imageView;
    private final String number;

    public AvatarLoader(Context context, ImageView imageView, String number) {
        this.context = context;
        this.imageView = imageView;
        this.number = number;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),
                    ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, CallUtils.getContactId(context, number)));
            // A stream that can't be decoded gives null, which also leads to the placeholder.
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.ic_avatar);
        }
    }
}
