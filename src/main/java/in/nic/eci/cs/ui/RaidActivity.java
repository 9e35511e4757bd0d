/*
 * Collects a monitor's reply to a complaint, with PDF or camera-photo attachments, and posts it
 * together with the current coordinates and a looked-up address. onCreate starts a background
 * geocoder lookup that fills landmark and reads the complaint id from the launching intent. The
 * attach dialog starts a PDF chooser (301) or a camera capture (302), and onActivityResult turns
 * each result into a removable tile in lin_attachments. Each tile adds its path or URI to fileList
 * and increments attachmentCount, and tapping the tile reverses both. submitNewPost validates the
 * reply, zips fileList and sends a multipart request, and handleMessage handles the outcome and
 * closes the screen on success.
 */
package in.nic.eci.cs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;

import com.google.gson.reflect.TypeToken;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.DataPuller;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.http.message.BasicNameValuePair;

public class RaidActivity extends AppCompatActivity implements Handler.Callback {
    /**
     * Holds the path or content URI of each attachment tile, in the order added. zipAllFiles reads
     * it, and a tile tap removes the entry equal to that tile's tag.
     */
    private ArrayList<String> fileList = new ArrayList<>();
    private TextInputLayout input_new_reply;
    /**
     * Absolute path of the file last made by createImageFile. The 302 result reads it because the
     * camera writes the photo to that file instead of returning it in the result intent.
     */
    private String mCurrentPhotoPath = "";
    private TextView text_total_attachment;
    /**
     * Number of tiles on screen. It drives the counter text and decides which attach button is
     * visible.
     */
    private int attachmentCount = 0;

    private LinearLayout lin_attachments;

    /**
     * Shown in the location field and sent as monitor_location. The geocoder thread replaces this
     * placeholder, or sets an error text when both lookups fail.
     */
    private String landmark = "Detecting Landmark...";

    /**
     * Complaint id from the ID extra, sent as complaint_id and shown in the header.
     */
    private String id = "0";

    /**
     * Loader shown while the reply uploads and dismissed in handleMessage.
     */
    private ECILoader pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_raid);

        // Geocoder lookups block, so they run on a worker thread. The text view is only touched
        // back on the UI thread.
        new Thread(() -> {
            try {
                // Asks for up to three addresses at the current fix and keeps the first line of
                // the first one. A null location, an empty list (get(0) throws) or a geocoder
                // error all fall through to the stored last coordinates.
                landmark = new Geocoder(getApplicationContext()).getFromLocation(MenuActivity.mCurrentLocation.getLatitude(), MenuActivity.mCurrentLocation.getLongitude(), 3).get(0).getAddressLine(0);
            } catch (Exception e) {
                ((ECIApp) getApplication()).logFirebaseData("status", "first failed", "incident_landmark");
                Crashlytics.logException(e);
                try {
                    // Double.valueOf throws on null or unparsable text, which lands in the final
                    // catch and sets the error text.
                    landmark = new Geocoder(getApplicationContext()).getFromLocation(Double.valueOf(MenuActivity.mLastLat), Double.valueOf(MenuActivity.mLastLong), 3).get(0).getAddressLine(0);
                } catch (Exception e1) {
                    landmark = "Unable to detect landmark.";
                    ((ECIApp) getApplication()).logFirebaseData("status", "failed", "incident_landmark");
                    Crashlytics.logException(e1);
                }
            }
            // View updates must run on the main thread, so the result is posted back there.
            runOnUiThread(() -> ((TextView) findViewById(R.id.input_captured_location)).setText(landmark));
        }).start();


        Intent intent = getIntent();
        // When the extra is absent this is null, and the header then reads "...cVIGIL ID: null".
        id = intent.getStringExtra("ID");

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);

        // The up arrow shown here is handled as android.R.id.home in onOptionsItemSelected and
        // closes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        lin_attachments = findViewById(R.id.lin_attachments);
        // Starts with no children so the tiles in lin_attachments match attachmentCount of zero.
        lin_attachments.removeAllViews();


        ((TextView) findViewById(R.id.input_captured_location)).setText(landmark);
        findViewById(R.id.input_captured_location).setSelected(true);
        text_total_attachment = findViewById(R.id.text_total_attachment);
        input_new_reply = findViewById(R.id.input_new_reply);


        findViewById(R.id.button_submit_new_post).setOnClickListener(v -> submitNewPost());

        ((TextView) findViewById(R.id.text_replying_to)).setText("Replying for cVIGIL ID: " + id);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the camera path requests a permission. Its code, 302, is reused as the capture
        // request code, so the photo result also arrives as 302.
        if (requestCode == 302) {
            // An empty grant array means the request was interrupted, and it is treated the same
            // as a denial.
            if (grantResults.length <= 0 || grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(this, "Please allow permissions!", Toast.LENGTH_LONG).show();
            } else {
                takePicture(requestCode);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick or capture leaves the tiles and fileList unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }


        // Uses the last path segment of the file path resolved from the picked URI. It keeps the
        // default when data is null, as it can be for a camera result, or when resolution throws.
        String fileName = "file_name";
        try {
            String[] arr = (Utility.contentUriToFilePath(this, data.getData())).split("/");
            fileName = arr[arr.length - 1];
        } catch (Exception ignored) {
        }

        // Uses the last segment of the saved photo path, e.g. "a/b/c.jpg" gives "c.jpg".
        String photoName = "photo_name";
        try {
            String[] arr = (mCurrentPhotoPath.split("/"));
            photoName = arr[arr.length - 1];
        } catch (Exception ignored) {
        }

        // A 301 result stores the content URI string and a 302 result stores an absolute file
        // path. zipAllFiles tells these two forms apart by the "content" prefix.
        if (requestCode == 301) {
            if (data != null)
                setChosenFile(requestCode, data.getData().toString(), fileName);
        } else if (requestCode == 302) {
            // Builds the tile preview from the photo file on disk rather than from the result
            // intent.
            setChosenPic(requestCode, Utility.readThumbFromDisk(this, mCurrentPhotoPath), mCurrentPhotoPath, photoName);
        }


    }

    public void fabAttachClicked(View view) {

        // Both attach buttons open the same dialog, and any other view id is ignored.
        switch (view.getId()) {
            case R.id.button_submit_attach:
                showAttachDialog();
                break;
            case R.id.button_submit_attach_more:
                showAttachDialog();
                break;
        }

    }

    private void showAttachDialog() {

        // The negative button browses for a document and the positive button captures a photo.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("Attach Document or Click Photo").create();
        dialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_NEGATIVE, "Browse", (dialogInterface, which) -> {

            Intent intent = new Intent();
            // Only PDFs are offered. The chosen URI comes back with request code 301.
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            startActivityForResult(Intent.createChooser(intent, "Attach Documents"), 301);
        });
        dialog.setButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE, "Camera", (dialogInterface, which) -> {
            // Capture first needs the storage permission. If it is not granted, a request goes out
            // with code 302, and onRequestPermissionsResult resumes the capture once it is
            // granted.
            if (ContextCompat.checkSelfPermission(RaidActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // The explanatory toast appears only when the system says a rationale should be
                // shown, typically after an earlier denial.
                if (ActivityCompat.shouldShowRequestPermissionRationale(RaidActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(RaidActivity.this, "Please allow permission for capturing photo!", Toast.LENGTH_LONG).show();
                }
                ActivityCompat.requestPermissions(RaidActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        302);
            } else {
                takePicture(302);
            }
        });

        dialog.show();
    }

    private void setChosenFile(int requestCode, String uri, String name) {
        // Picked documents get a fixed PDF icon instead of a preview.
        if (requestCode == 301) {
            setupImageView(getResources().getDrawable(R.drawable.ic_pdf), uri);
        }
    }

    private void setChosenPic(int requestCode, Bitmap bmpImage, String file_uri, String name) {


        // The thumbnail bitmap is wrapped as a drawable for the tile.
        if (requestCode == 302) {
            setupImageView(new BitmapDrawable(getResources(), bmpImage), file_uri);
        }
    }

    /**
     * Adds one removable tile. The file key is stored as the image's tag so the click handler can
     * remove the matching fileList entry by string equality.
     */
    private void setupImageView(Drawable drawable, String file_uri) {


        // content_image must inflate to a FrameLayout whose first child is an ImageView; any other
        // layout makes these casts throw.
        FrameLayout frameLayout = (FrameLayout) (getLayoutInflater().inflate(R.layout.content_image, null));
        ImageView img = (ImageView) (frameLayout.getChildAt(0));
        img.setImageDrawable(drawable);
        frameLayout.getChildAt(0).setTag(file_uri);
        frameLayout.getChildAt(0).setOnClickListener(v -> {
            // Removing image on click on image
            try {
                // ArrayList.remove(Object) deletes only the first equal string, so each tap of a
                // duplicate pick removes one entry.
                fileList.remove(v.getTag());
                // The tapped view's parent is the tile frame that was added to lin_attachments.
                lin_attachments.removeView(((View) v.getParent()));
                attachmentCount--;
                text_total_attachment.setText(String.format(RaidActivity.this.getString(R.string.format_attachment), attachmentCount));
                // Falling below ten shows attach-more again, e.g. going from 10 to 9. Reaching
                // zero swaps back to the first attach button.
                if (attachmentCount < 10)
                    findViewById(R.id.button_submit_attach_more).setVisibility(View.VISIBLE);
                if (attachmentCount ==0) {
                    findViewById(R.id.button_submit_attach_more).setVisibility(View.GONE);
                    findViewById(R.id.button_submit_attach).setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
            }

        });

        lin_attachments.addView(frameLayout);

        attachmentCount++;
        text_total_attachment.setText(String.format(RaidActivity.this.getString(R.string.format_attachment), attachmentCount));

        // After any add, the first attach button gives way to attach-more.
        if (attachmentCount > 0) {
            findViewById(R.id.button_submit_attach_more).setVisibility(View.VISIBLE);
            findViewById(R.id.button_submit_attach).setVisibility(View.GONE);
        }
        // At ten tiles neither attach button is visible, so no more attachments can be added from
        // this screen.
        if (attachmentCount == 10)
            findViewById(R.id.button_submit_attach_more).setVisibility(View.GONE);

        fileList.add(file_uri);

    }

    private void takePicture(int requestCode) {
        // Returns without starting anything if no camera app resolves the intent or the image file
        // cannot be created.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app receives a content URI instead of a file path. getUriForFile
                // throws IllegalArgumentException if no FileProvider with this authority covers
                // the file.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "in.eci.cvigil.monitor.authority",
                        photoFile);
                // With EXTRA_OUTPUT set, the full-size image is written to photoFile, and
                // mCurrentPhotoPath already points at that file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // requestCode is 302 from both callers, so the result is handled as a photo.
                startActivityForResult(takePictureIntent, requestCode);

            }
        }
    }

    /**
     * createTempFile inserts random digits between the prefix and ".jpg", giving names such as
     * CVG_ID_<stamp>_<digits>.jpg, so two shots in the same second get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "CVG_ID_" + timeStamp + "_";
        // getExternalFilesDir returns null when shared storage is unavailable, and createTempFile
        // then falls back to the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Save the file path
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    // returns path of a zip file containing all attached files, or null on failure
    public String zipAllFiles() {
        byte data[];
        String location;

        // Always writes to the same case_report.zip and overwrites the previous archive. An empty
        // fileList yields a zip with no entries, and its path is still returned.
        File f = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "case_report.zip");
        location = f.getAbsolutePath();
        try {
            FileOutputStream dest = new FileOutputStream(location);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            data = new byte[1024];
            InputStream in;
            for (int ind = 0; ind < fileList.size(); ind++) {
                // Picked documents are content URIs read through the ContentResolver, while camera
                // photos are plain file paths.
                if (fileList.get(ind).startsWith("content")) {
                    in = getContentResolver().openInputStream(Uri.parse(fileList.get(ind)));
                } else {
                    in = new FileInputStream(fileList.get(ind));
                }
                BufferedInputStream inputStream = new BufferedInputStream(in, 1024);
                // The entry name is the text after the last slash. A name without a known
                // extension gets ".pdf" appended, e.g. a URI ending in "/42" becomes "42.pdf".
                String fileName = fileList.get(ind).substring(fileList.get(ind).lastIndexOf("/") + 1);
                // The check uses contains, not endsWith, so ".jpg" anywhere in the name passes it.
                if (!(fileName.contains(".jpg") || fileName.contains(".jpeg") || fileName.contains(".pdf"))) {
                    fileName = fileName.concat(".pdf");
                }
                // ZipOutputStream throws ZipException on a repeated entry name, so two attachments
                // with the same name make the method return null.
                ZipEntry entry = new ZipEntry(fileName);
                out.putNextEntry(entry);
                int count;
                // Copies in chunks of at most 1024 bytes, writing only the count actually read.
                while ((count = inputStream.read(data, 0, 1024)) != -1) {
                    out.write(data, 0, count);
                }
                inputStream.close();
            }
            // Closing finishes the last entry and writes the zip's central directory, so the
            // archive is incomplete without this call.
            out.close();
            ((ECIApp) getApplication()).logFirebaseData("status", "success", "zip_attach");
        } catch (Exception exception) {
            ((ECIApp) getApplication()).logFirebaseData("status", "failed", "zip_attach");
            Crashlytics.logException(exception);
            // Any failure returns null, and the caller passes that on as the attachment argument
            // of the upload.
            return null;
        }
        return location;
    }


    @Override
    protected void onStart() {
        super.onStart();

    }


    private void submitNewPost() {
        boolean cancel = false;
        InputMethodManager inputManager = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so error text and toasts are visible.
        inputManager.hideSoftInputFromWindow(input_new_reply.getWindowToken(), 0);

        String reply;

        try {
            // getEditText can return null. The exception that follows returns silently without
            // sending anything.
            reply = input_new_reply.getEditText().getText().toString().trim();

            input_new_reply.setError(null);


            // Checks run in order: an empty reply, then a reply under 10 characters after
            // trimming, then a missing location. Only the first failing check reports.
            if (TextUtils.isEmpty(reply)) {
                input_new_reply.setError(getString(R.string.error_field_required));
                cancel = true;
            } else if (reply.length() < 10) {
                input_new_reply.setError("Type at least 25 characters.");
                cancel = true;
            } else if (null == MenuActivity.mCurrentLocation || 0.0 == MenuActivity.mCurrentLocation.getLatitude() || 0.0 == MenuActivity.mCurrentLocation.getLongitude()) {
                // A latitude or longitude of exactly 0.0 is treated as having no fix.
                Toast.makeText(this, "Could not lock your current location. Please check your location and internet settings!", Toast.LENGTH_LONG).show();
                ((ECIApp) getApplication()).logFirebaseData("status", "failed", "incident_location");
                cancel = true;
            }
        } catch (Exception e) {
            return;
        }


        if (!cancel) {

            // Dismisses any earlier loader so only one is shown and referenced.
            if (null != this.pd) {
                this.pd.cancel();
                this.pd = null;
            }
            this.pd = ECILoader.show(this);

            ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<>();
            // Sends whatever landmark holds right now, which is still the placeholder if the
            // lookup thread has not finished.
            nameValuePairs.add(new BasicNameValuePair("monitor_location", landmark));
            nameValuePairs.add(new BasicNameValuePair("complaint_id", id));
            nameValuePairs.add(new BasicNameValuePair("monitor_reply", reply));
            try {
                // The shared static location is read again here. If it has become null, the
                // NullPointerException falls back to the stored last-coordinate strings.
                nameValuePairs.add(new BasicNameValuePair("monitor_latitude", String.valueOf(MenuActivity.mCurrentLocation.getLatitude())));
                nameValuePairs.add(new BasicNameValuePair("monitor_longitude", String.valueOf(MenuActivity.mCurrentLocation.getLongitude())));
            } catch (NullPointerException e) {
                nameValuePairs.add(new BasicNameValuePair("monitor_latitude", MenuActivity.mLastLat));
                nameValuePairs.add(new BasicNameValuePair("monitor_longitude", MenuActivity.mLastLong));
            }
            // zipAllFiles runs on the calling thread before the request is built. This activity is
            // passed as the callback, and handleMessage matches the result on arg1 ==
            // kUpdateIncident.
            new DataPuller(this).executeMultipart(Constants.kUpdateIncident, this, Constants.URL_MONITOR_REPLY, nameValuePairs,
                    zipAllFiles(), new TypeToken<ECIResponse>() {
                    }, ((ECIApp) getApplication()).member.getToken());

        }
    }


    @Override
    public boolean handleMessage(Message msg) {
        // The loader is dismissed for every message, before its type is checked.
        if (null != this.pd) {
            this.pd.cancel();
            this.pd = null;
        }

        if (Constants.kUpdateIncident == msg.arg1) {
            // Toasts and finish run on the UI thread because the message may be delivered from
            // elsewhere.
            runOnUiThread(() -> {
                try {
                    if (msg.obj instanceof ECIResponse) {
                        // On a true status the launcher receives RESULT_OK and this screen closes.
                        // On false, the server's message is shown and the screen stays open for a
                        // retry.
                        if (((ECIResponse) msg.obj).getStatus()) {

                            Toast.makeText(RaidActivity.this, "Reply to the Returning Officer posted successfully!", Toast.LENGTH_LONG).show();
                            ((ECIApp) getApplication()).logFirebaseData("status", "success", "incident_response");
                            setResult(Activity.RESULT_OK);
                            finish();

                        } else {

                            Toast.makeText(RaidActivity.this, ((ECIResponse) msg.obj).getMessage(), Toast.LENGTH_LONG).show();
                            ((ECIApp) getApplication()).logFirebaseData("status", "failed", "incident_response");

                        }
                    } else {
                        // Covers a response that is not an ECIResponse, such as a failed parse or
                        // a network error object.
                        Toast.makeText(RaidActivity.this, "Unable to file your reply! Please try again later.", Toast.LENGTH_LONG).show();
                        ((ECIApp) getApplication()).logFirebaseData("status", "failed - No ECIResponse Class", "incident_response");
                    }
                } catch (Exception e) {
                    Toast.makeText(RaidActivity.this, "Unable to file your reply! Please try again later.", Toast.LENGTH_LONG).show();
                    ((ECIApp) getApplication()).logFirebaseData("status", "failed - Exception", "incident_response");
                    Crashlytics.logException(e);
                }
            });

        }

        // Returns true for every message, marking it as handled.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The about item is consumed without any action.
        if (id == R.id.action_about) {
            return true;
        }
        // The up arrow closes the screen, and the call then continues to the superclass.
        if (id == android.R.id.home) {
            RaidActivity.this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Back always closes this screen directly.
        RaidActivity.this.finish();

    }


}
