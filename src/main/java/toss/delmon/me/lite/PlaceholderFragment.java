/*
 * Inflates one slide page and shows the image picked by pageNumber, which has to be set before the
 * view is created.
 */
package toss.delmon.me.lite;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {


	public int pageNumber=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState)  {
		View rootView = inflater.inflate(R.layout.fragment_screen_slide_page, container, false);
int im = R.drawable.slide1;
// Page 1 shows slide2 and page 2 shows slide3; 0 and any other number fall back to slide1.
if (pageNumber==1){
	im = R.drawable.slide2;
}else if (pageNumber==2){
	im = R.drawable.slide3;
}

		ImageView img = (ImageView) rootView.findViewById(R.id.logo);
img.setImageResource(im);

		return rootView;
	}


}
