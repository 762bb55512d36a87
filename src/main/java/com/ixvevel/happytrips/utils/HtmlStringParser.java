package com.ixvevel.happytrips.utils;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.library.controls.CrossFadeImageView;
import com.ixvevel.happytrips.models.ImageCreditModel;
import com.ixvevel.pattaya_guide.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a story's HTML into views: the text between chosen tags becomes text views, and each
 * chosen tag becomes the view a listener builds for it (an image with its credit for img tags).
 */
public class HtmlStringParser {

    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern DIGITS = Pattern.compile("\\d+");

    /**
     * Builds the view for one tag found in the HTML. Returning null keeps the tag in the text.
     */
    public interface OnTagEncountered {
        View getView(String tag);
    }

    /**
     * Splits html at every tagName tag. The text pieces become text views; each tag is handed to
     * listener, and the view it returns takes the tag's place.
     *
     * @param section the screen the HTML belongs to, e.g. "article" or "fast facts"
     */
    public static ArrayList<View> getHtmlView(Context context, String section, String html, OnTagEncountered listener,
                                              String tagName) {
        ArrayList<View> views = new ArrayList<View>();
        Matcher matcher = Pattern.compile("<" + tagName + "[^>]*>", Pattern.CASE_INSENSITIVE).matcher(html);
        StringBuilder text = new StringBuilder();
        int start = 0;
        while (matcher.find()) {
            text.append(html.substring(start, matcher.start()));
            start = matcher.end();
            View tagView = listener.getView(matcher.group());
            if (tagView != null) {
                addTextView(context, views, text.toString());
                text.setLength(0);
                views.add(tagView);
            } else {
                text.append(matcher.group());
            }
        }
        text.append(html.substring(start));
        addTextView(context, views, text.toString());
        return views;
    }

    private static void addTextView(Context context, ArrayList<View> views, String text) {
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(Html.fromHtml(text));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        views.add(textView);
    }

    /**
     * Builds the image of an img tag: the tag's src, or the photo of its photoid, shown with the
     * credit of that photo from credits (which may be null).
     */
    public static View getImageView(LayoutInflater inflater, Context context, String tag,
                                    ArrayList<ImageCreditModel> credits) {
        View view = inflater.inflate(R.layout.html_parser_image_item, null);
        CrossFadeImageView imageView = (CrossFadeImageView) view.findViewById(R.id.html_image);
        TextView creditView = (TextView) view.findViewById(R.id.html_image_credit);

        String photoId = getAttribute(tag, "photoid");
        String url = getAttribute(tag, "src");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(photoId)) {
            url = "http://www.travelsite.example/thumb.cms?photoid=@photoid".replace("@photoid", photoId);
        }
        int width = Utils.getPortraitWidth(context);
        Utils.bindImage(context, imageView, ConstantFunction.getResizedUrl(url, width * 2 / 3, width, 5), null);

        creditView.setVisibility(View.GONE);
        if (credits != null && !TextUtils.isEmpty(photoId)) {
            for (ImageCreditModel credit : credits) {
                if (photoId.equals(credit.getPhotoid()) && !TextUtils.isEmpty(credit.getCredit())) {
                    creditView.setText(credit.getCredit());
                    creditView.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    /**
     * Removes every img tag, for text shown as plain HTML text.
     */
    public static String removeImgTag(String html) {
        if (html == null) {
            return null;
        }
        return IMG_TAG.matcher(html).replaceAll("");
    }

    /**
     * Removes the img tags of an article that name no picture (neither src nor photoid), so only
     * images that can be shown are left for getHtmlView.
     */
    public static String removeArticleImgTag(String html) {
        if (html == null) {
            return null;
        }
        Matcher matcher = IMG_TAG.matcher(html);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String tag = matcher.group();
            boolean keep = !TextUtils.isEmpty(getAttribute(tag, "src")) || !TextUtils.isEmpty(getAttribute(tag, "photoid"));
            matcher.appendReplacement(result, keep ? Matcher.quoteReplacement(tag) : "");
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * The id an author image is stored under: the last number in its URL (the photo id), or for a
     * URL without one a number made from the URL, so the same URL always gives the same id.
     */
    public static String getAuthorImageID(String authorImageUrl) {
        Matcher matcher = DIGITS.matcher(authorImageUrl);
        String id = String.valueOf(authorImageUrl.hashCode() & Integer.MAX_VALUE);
        while (matcher.find()) {
            id = matcher.group();
        }
        return id;
    }

    private static String getAttribute(String tag, String name) {
        Matcher matcher = Pattern.compile(name + "\\s*=\\s*[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE).matcher(tag);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }
}
