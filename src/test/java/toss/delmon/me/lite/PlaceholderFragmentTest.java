/*
 * Checks that PlaceholderFragment picks its logo drawable from pageNumber. Each case attaches a
 * new fragment to a fresh activity and reads back which resource the ImageView's drawable was
 * created from.
 */
package toss.delmon.me.lite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaceholderFragmentTest {

    @Test
    public void pageNumberPicksTheSlide() {
        // Pages 0 to 2 are expected to map to the three slides in order, and page 7 is expected to
        // fall back to slide1.
        int[] pages = {0, 1, 2, 7};
        int[] slides = {R.drawable.slide1, R.drawable.slide2, R.drawable.slide3, R.drawable.slide1};
        for (int k = 0; k < pages.length; k++) {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            PlaceholderFragment page = new PlaceholderFragment();
            // Set before the fragment is added, so the value is in place when its view is built.
            page.pageNumber = pages[k];
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
            // commit only queues the transaction; running it here creates the view before
            // getView() is called.
            activity.getSupportFragmentManager().executePendingTransactions();
            ImageView logo = page.getView().findViewById(R.id.logo);
            assertEquals(slides[k], shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
    }
}
