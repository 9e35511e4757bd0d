/*
 * A full-screen viewer for one image. The image address comes from the URL intent extra and is
 * shown in a Fresco SimpleDraweeView, and tapping the image closes the screen.
 */
package in.nic.eci.cs.ui;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;

public class GalleryActivity extends AppCompatActivity {
    /**
     * Both constants hold the same value, so an extra stored under either name uses the same key.
     */
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_TRANSITION_IMAGE = "image";
    public static final int ADAPTER_TYPE_TOP = 1;
    public static final int ADAPTER_TYPE_BOTTOM = 2;
    private ViewPager viewPagerBackground;
    private ViewPager viewpagerTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        SimpleDraweeView caseMedia=findViewById(R.id.drawee_case_media);

        caseMedia.setOnClickListener((v)-> finish());

        // Without a URL extra no image is set here, and the view shows whatever the layout
        // defines.
        if(getIntent().hasExtra("URL")){
            caseMedia.setImageURI(Uri.parse(getIntent().getStringExtra("URL")));
        }
    }



}
