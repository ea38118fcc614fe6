/*
 * Shows a swipeable gallery of remote images whose URLs arrive as a JSON array string in the
 * "imageurl" intent extra. onCreate parses that string and hands the array to the inner
 * ImageAdapter. The ViewPager then asks the adapter for one inflated page per URL, and each page
 * loads its picture through the shared Universal Image Loader singleton with the activity's
 * options field. The toolbar close icon, the home item and the back key all end in closeViewer.
 */
package com.lemon.xydiamonds.UserInterface;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.customcontroll.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONArray;
import org.json.JSONException;

public class ViewImage extends AppCompatActivity {
    ViewPager viewPager;
    Toolbar toolbar;
    DisplayImageOptions options;

    /**
     * overridePendingTransition is called after finish() so the slide animation applies to this
     * activity's closing transition.
     */
    private void closeViewer() {
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    private void setupToolbar() {
        // With no R.id.toolbar in the layout the activity has no action bar, and the title and
        // close icon are never set.
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_cancel_white_36dp);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(AppConstant.getStyledTitle("Images", ViewImage.this));
        }
    }

    @Override
    public void onBackPressed() {
        // Runs the framework's back handling and then closeViewer, so back also gets the exit
        // animation.
        super.onBackPressed();
        closeViewer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        toolbar = findViewById(R.id.toolbar);

        viewPager = findViewById(R.id.imgpager);
        viewPager.setClipToPadding(false);

        // sets a margin b/w individual pages to ensure that there is a gap b/w them
        viewPager.setPageMargin(0);
        Intent intent = getIntent();
        // The image loader is set up by its first user, this screen.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // Images are neither memory- nor disk-cached, EXIF orientation is honoured, and RGB_565
        // stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory for
        // pages that stay alive.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        try {
            // A malformed extra throws JSONException, which is only printed; the pager then has no
            // adapter and shows nothing, while the toolbar is still set up.
            JSONArray imageUrls = new JSONArray(intent.getStringExtra("imageurl"));
            ImageAdapter adapter = new ImageAdapter(imageUrls);
            viewPager.setAdapter(adapter);
            // Keeps up to that many pages alive on each side of the current one, so with 5 URLs
            // every page and its bitmap stays instantiated while swiping.
            viewPager.setOffscreenPageLimit(imageUrls.length());
            // displaying the first image
            viewPager.setCurrentItem(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setupToolbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                closeViewer();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each page is the FrameLayout root of view_image_layout. That root is both the view added to
     * the container and the key object returned to ViewPager, which is why isViewFromObject and
     * destroyItem cast it back.
     */
    public class ImageAdapter extends PagerAdapter {

        private JSONArray imageUrls;

        LayoutInflater inflater;

        ImageAdapter(JSONArray imageUrls) {
            this.imageUrls = imageUrls;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((FrameLayout) object);
        }

        @Override
        public int getCount() {
            return imageUrls.length();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((FrameLayout) object);
        }

        @Override
        public float getPageWidth(int position) {
            return 1.0f;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int index;
            View imageLayout = inflater.inflate(R.layout.view_image_layout, container, false);
            final TouchImageView imageView = imageLayout.findViewById(R.id.imgViewSingle);
            final ProgressBar progressBar = imageLayout.findViewById(R.id.progressBarImage);
            // The spinner appears only through onLoadingStarted and is hidden again when loading
            // completes or fails; a cancelled load leaves it as it was.
            progressBar.setVisibility(View.GONE);
            try {
                String url = imageUrls.getString(position);
                // Only spaces are percent-encoded, e.g. "a b.jpg" becomes "a%20b.jpg"; other
                // characters pass through unchanged.
                if (url.contains(" ")) {
                    url = url.replace(" ", "%20");
                }

                ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } catch (JSONException e) {
                // An unreadable entry still yields a page, with no image requested for it.
                e.printStackTrace();
            }

            // Inserts at position when the container has enough children and otherwise appends.
            // With 2 children and position 3 the index is 2; with 3 children and position 1 the
            // page goes in at index 1. This keeps addView from getting an index past the child
            // count.
            if (container.getChildCount() <= position) {
                index = container.getChildCount();
            } else {
                index = position;
            }
            container.addView(imageLayout, index);
            return imageLayout;
        }
    }
}
