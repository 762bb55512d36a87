/*
 * Drives an in-app rating prompt. A stored counter under "feedback_alert_count" decides, on each
 * checkForFeedbackFlow call, whether to test screen-view thresholds (state 0) or a stored activity
 * count (state 1), and either test may show a five-star rating dialog and move the counter on.
 * Picking a star logs the rating to analytics and stores 3, which matches no switch case, so later
 * checks do nothing. Ratings below 4 open a text feedback dialog whose Send button checks the
 * input and the network before logging it. Higher ratings show a thank-you toast and open the
 * store rating after a delay.
 */
package com.ixvevel.happytrips.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.library.managers.GoogleAnalyticsManager;
import com.ixvevel.happytrips.activity.BaseActivity;
import com.ixvevel.happytrips.manager.NetworkStateManager;
import com.ixvevel.happytrips.utils.ConstantFunction;
import com.ixvevel.happytrips.utils.Utils;
import com.ixvevel.pattaya_guide.R;

public class FeedbackView {


    /**
     * Kept so a repeated call doesn't stack a second dialog while one is showing, and so the
     * rating listener can dismiss it.
     */
    AlertDialog ratingDialog;
    AlertDialog feedbackDialog;
    Context mContext;
    /**
     * Set each time the feedback dialog is built and read by sendFeedBackToGA and dismissKeyboard;
     * it stays null until that dialog has been built once.
     */
    private EditText reviewText;
    private int shownCount=0;
    /**
     * Minimum total screen count, across sessions, before the first prompt.
     */
    private final int THRESHOLD_TOTAL_SCREEN_COUNTS=25;
    /**
     * Minimum screen count within the current session; this and the total must both be met.
     */
    private final int THRESHOLD_SESSION_SCREEN_COUNTS=5;
    /**
     * The stored activity count must be strictly greater than this, so 4 is the first value that
     * prompts.
     */
    private final int THRESHOLD_ACTIVITY_COUNT=3;

    public FeedbackView(Context context) {
        this.mContext = context;
    }


    public void checkForFeedbackFlow(){
        if (mContext != null) {
            // 0 runs the first-time test and 1 the follow-up; 2 and the 3 written after any rating
            // both fall through with no effect.
            shownCount = ConstantFunction.getTypeDownloadStatus(mContext,"feedback_alert_count");
            switch (shownCount){
                case 0:
                    checkforSessionCounts();
                    break;
                case 1:
                    checkforActivityCount();
                    break;
                case 2:
                    break;

            }
        }
    }
    public void checkforSessionCounts(){
        // Both casts assume the context is a BaseActivity; any other context throws
        // ClassCastException here.
        int totalSessionCount=((BaseActivity)mContext).getTotalCount();
        int screenCountInSession=((BaseActivity)mContext).getScreenCountsInSession();
        // Example: 30 total screens and 4 in this session show nothing; 30 and 5 show the dialog
        // and move the state to 1.
        if(totalSessionCount>=THRESHOLD_TOTAL_SCREEN_COUNTS&&screenCountInSession>=THRESHOLD_SESSION_SCREEN_COUNTS) {
            showRatingAlertDialog();
            ConstantFunction.setTypeDownloadStatus(mContext,"feedback_alert_count",1);
        }
    }

    public void checkforActivityCount(){
        int activityCount=ConstantFunction.getTypeDownloadStatus(mContext,"user_activity_count");
        if(activityCount>THRESHOLD_ACTIVITY_COUNT){
            // The state is written as 3 before the dialog shows, so this second prompt is offered
            // at most once, whether or not the user rates.
            ConstantFunction.setTypeDownloadStatus(mContext,"feedback_alert_count",3);
            showRatingAlertDialog();

        }
    }
    public void showRatingAlertDialog() {
        // A dialog already on screen is left alone instead of opening a second one.
        if (ratingDialog == null || !ratingDialog.isShowing()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_rating_layout, null);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
            TextView title = (TextView) view.findViewById(R.id.title);
            setTitle(title);
            customizeRatingBar(ratingBar);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(view);
            // Cancelable, so the back key closes it without a rating and the stored state stays as
            // it was.
            builder.setCancelable(true);

            ratingDialog = builder.create();
            // The window feature must be requested before show(); the layout's own title view is
            // used instead.
            ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            ratingDialog.show();
        }
    }

    private void setTitle(TextView title) {
        // Produces "Pattaya Travel Guide"; the spans over offsets 0 to 8 cover "Pattaya " and make
        // it black and bold, so the offsets depend on that word's length.
        String text = "@guide Travel Guide".replace("@guide", "Pattaya");
        Spannable word = new SpannableString(text);
        word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        word.setSpan(new StyleSpan(Typeface.BOLD), 0, 8, 0);
        title.setText(word);
    }

    private void customizeRatingBar(RatingBar ratingBar) {
        ratingBar.setNumStars(5);
        // Swallows horizontal drags so that sliding across the stars doesn't set a rating. DOWN
        // returns false so the bar still sees it, every MOVE is consumed, and UP is passed on only
        // when it lands within 10px of the DOWN point.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            float downXValue;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isTouchOutside = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // save the X coordinate
                    downXValue = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    isTouchOutside = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // a horizontal drag of 10px or more is consumed
                    float currentX = event.getX();
                    float difference=0.0f;
                    if (currentX<downXValue) {
                        difference= downXValue - currentX;
                    }else if(currentX>downXValue){
                        difference= currentX-downXValue;
                    }

                    // Example: down at x=100 and up at x=106 gives 6, so the tap reaches the bar;
                    // up at x=115 gives 15 and is consumed.
                    if(difference<10.0f){
                        isTouchOutside=false;
                    }else{
                        isTouchOutside=true;
                    }
                }
                return isTouchOutside;
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(final RatingBar ratingBar, float rating, boolean b) {
                // Stored before anything else, so any rating ends the prompt flow for good.
                ConstantFunction.setTypeDownloadStatus(mContext,"feedback_alert_count",3);
                ratingDialog.dismiss();

                // The float rating is truncated, so a half-star value such as 3.5 counts as 3 and
                // leads to the feedback dialog.
                sendRatingtoGA((int) rating);
                performAction((int) rating);
            }
        });

        // The progress drawable is cast to a three-layer LayerDrawable. Layer 0, the background
        // stars, gets the not-rated green; layers 1 and 2, the filled stars, get the other green.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable default_star = DrawableCompat.wrap(stars.getDrawable(0));
        DrawableCompat.setTint(default_star, mContext.getResources().getColor(R.color.green_notrated));

        Drawable star_normal = DrawableCompat.wrap(stars.getDrawable(1));
        DrawableCompat.setTint(star_normal, mContext.getResources().getColor(R.color.green_new));

        Drawable star_selected = DrawableCompat.wrap(stars.getDrawable(2));
        DrawableCompat.setTint(star_selected, mContext.getResources().getColor(R.color.green_new));
    }

    final void performAction(int rating) {
        // Ratings below 4 ask for written feedback; 4 and 5 send the user to the store.
        if (rating < 4) {
            showFeedBackAlertDialog();
        } else {
            String message = "Thanks for your feedback. Please take a moment to rate us on playstore – it will mean a lot to us.";
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
            // The Handler binds to the calling thread's looper, here the UI thread that delivered
            // the rating; the store opens 4000 ms after the toast appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.rateOurApp(mContext);
                }
            }, 4000);
        }
    }


    private void showFeedBackAlertDialog() {
        ConstantFunction.setTypeDownloadStatus(mContext,"feedback_alert_count",3);

        if (feedbackDialog == null || !feedbackDialog.isShowing()) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_mail_layout, null);
            reviewText = (EditText) view.findViewById(R.id.review_text);

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(view);
            // Not cancelable, so only Skip or a successful Send closes it.
            builder.setCancelable(false);
            // The listeners are null here and the real handlers are attached in onShow, so a click
            // doesn't dismiss the dialog by itself and Send can keep it open on invalid input.
            builder.setPositiveButton("Send", null);
            builder.setNegativeButton("Skip", null);

            feedbackDialog = builder.create();
            feedbackDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            feedbackDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // getButton returns the buttons only once the dialog is shown, which is why
                    // the handlers are attached inside onShow.
                    feedbackDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendFeedBackToGA();
                        }
                    });
                    feedbackDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skip logs its event and closes the dialog without reading the text.
                            GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("PattayaFeedback", "Skip", "not available");
                            feedbackDialog.dismiss();
                        }
                    });
                }
            });
            feedbackDialog.show();
        }
    }

    /**
     * Closes the dialog only after the feedback is logged. Empty text, whitespace-only text such
     * as "   " (which trims to ""), and a missing network each keep it open and show a toast.
     */
    final void sendFeedBackToGA() {
        if (reviewText != null) {
            String review = reviewText.getText().toString();
            if (!TextUtils.isEmpty(review)) {
                String feedback = review.trim();
                if (!TextUtils.isEmpty(feedback)) {
                    if (NetworkStateManager.getInstance().isNetworkAvailable()) {
                        // The label sent is the trimmed text followed by " not available".
                        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("PattayaFeedback", "Send", feedback + " not available");
                        if (feedbackDialog != null) {
                            if (feedbackDialog.isShowing()) {
                                // The keyboard is hidden while the EditText still has a window
                                // token, before dismiss removes its window.
                                dismissKeyboard();
                                feedbackDialog.dismiss();
                            }
                        }
                        Toast.makeText(mContext, "Thanks for your feedback.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Please check your network connection.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Feedback cannot be empty.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Feedback cannot be empty.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void sendRatingtoGA(int rating) {
        GoogleAnalyticsManager.getInstance().setGoogleAnalyticsEvent("PattayaFeedback", String.valueOf(rating), "not available");
    }

    private void dismissKeyboard() {
        // Any exception is caught and ignored, so the dialog still closes even when the keyboard
        // can't be hidden.
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(reviewText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * True while either dialog is on screen.
     */
    public boolean isAlertVisible() {
        return (ratingDialog != null && ratingDialog.isShowing()) ||
                (feedbackDialog != null && feedbackDialog.isShowing());
    }
}
