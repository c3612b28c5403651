package com.example.magicbox.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.example.magicbox.R;

/**
 * Shows the picture at activity.position, which the fling has already moved: arg1 3 is the next
 * picture, 2 the previous one. The picture goes into the flipper's hidden ImageView, then it flips.
 */
final class DetailsHandler extends Handler {
	final Gallery_Details activity;

	DetailsHandler(Gallery_Details activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// Only the fling codes act, 3 for next and 2 for previous. Any other message is ignored.
		if (msg.arg1 != 3 && msg.arg1 != 2) {
			return;
		}
		// position is read from the activity, so the fling must update it before sending the
		// message.
		int position = activity.position;
		activity.showItem(position);
		ViewFlipper flipper = activity.imageFlipper;
		// The view that is off screen gets the picture, so the new picture slides in while the
		// current one slides out.
		ImageView hidden = flipper.getCurrentView() == activity.firstImage
				? activity.secondImage : activity.firstImage;
		activity.imageLoader.display(GalleryWall_Activity.pictures.get(position)
				.getPictureUrl(), hidden);
		if (msg.arg1 == 3) {
			flipper.setInAnimation(activity, R.anim.slide_right_in);
			flipper.setOutAnimation(activity, R.anim.slide_left_out);
			flipper.showNext();
		} else {
			flipper.setInAnimation(activity, R.anim.slide_left_in);
			flipper.setOutAnimation(activity, R.anim.slide_right_out);
			flipper.showPrevious();
		}
	}
}
