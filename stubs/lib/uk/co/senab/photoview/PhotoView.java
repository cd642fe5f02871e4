/*
 * Stand-in for chrisbanes PhotoView 1.2.x uk.co.senab.photoview.PhotoView: an ImageView that
 * shows the whole image centred (FIT_CENTER). No pinch zoom; the app only creates it and sets
 * and reads its drawable.
 */
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
