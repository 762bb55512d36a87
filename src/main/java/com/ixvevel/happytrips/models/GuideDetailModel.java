/*
 * Holds one guide, point of interest or card, with most fields annotated with the JSON key they
 * carry, and nests itself through the items and Cards lists, so a guide can hold cards that are
 * again GuideDetailModel instances. Some keys overlap, and the getters merge them: getTitle
 * prefers name over title, and getStory falls back from story to the Story key to description.
 * Fields such as the share URL, the been-there and wishlist values and the selection state carry
 * no key and are filled through setters. compareTo sorts by upvote count and then by agency
 * weight, while equals and hashCode use msid alone, so sort order and set membership follow
 * different fields.
 */
package com.ixvevel.happytrips.models;

import android.text.TextUtils;

import com.library.basemodels.BusinessObject;
import com.ixvevel.happytrips.utils.ConstantFunction;

import java.util.ArrayList;

import unnamed.JsonFieldName;

/**
 * Comparable lets lists of guides be sorted with compareTo, and Cloneable lets clone reach
 * super.clone.
 */
public class GuideDetailModel extends BusinessObject implements Cloneable,Comparable<GuideDetailModel> {

    private static final long serialVersionUID = 1L;

    @JsonFieldName(name = "msid")
    private String Msid;

    @JsonFieldName(name = "weburl")
    private String WebUrl;

    /**
     * Key "Thumb" with a capital T; the lowercase "thumb" key below fills a separate field, so
     * getThumb and getthumb can return different values.
     */
    @JsonFieldName(name = "Thumb")
    private String Thumb;

    @JsonFieldName(name = "thumb")
    private String thumb;

    @JsonFieldName(name = "reviewshow")
    private String reviewshow;

    @JsonFieldName(name = "reviewcount")
    private ReviewCountModel reviewcount;

    @JsonFieldName(name = "reviewpost")
    private String reviewpost;

    @JsonFieldName(name = "rating")
    private String rating;

    @JsonFieldName(name = "poimetadata")
    private PoiMetaData poimetadata;

    /**
     * First choice in getStory, under the lowercase "story" key.
     */
    @JsonFieldName(name = "story")
    private String Story;

    /**
     * Last fallback in getStory, and returned unchanged by getDescription.
     */
    @JsonFieldName(name="description")
    private String description;


    /**
     * Child cards under the "items" key, reached through getCardList and setCardList.
     */
    @JsonFieldName(name = "items")
    private ArrayList<GuideDetailModel> items;

    /**
     * Key "Cards", a separate list from items; getCards and setCards reach this one.
     */
    @JsonFieldName(name = "Cards")
    private ArrayList<GuideDetailModel> Cards;

    @JsonFieldName(name = "type")
    private String type;

    /**
     * getTitle prefers this over Title whenever it is non-empty.
     */
    @JsonFieldName(name = "name")
    private String name;

    @JsonFieldName(name = "primarytag")
    private String primarytag;

    @JsonFieldName(name = "detailurl")
    private String detailurl;

    @JsonFieldName(name = "authorname")
    private String authorname;

    @JsonFieldName(name = "sections")
    private ArrayList<SectionModel> sections;

    @JsonFieldName(name = "title")
    private String Title;

    /**
     * Key "Story" with a capital S, separate from the "story" key in Story and the "caption" key
     * in caption; only getStory reads it, as the second choice, and getCaption does not return it.
     */
    @JsonFieldName(name = "Story")
    private String Caption;

    @JsonFieldName(name="authorbio")
    private String authorbio;

    public String getAgencyappurl() {
        return agencyappurl;
    }

    @JsonFieldName(name="agencyappurl")
    private String agencyappurl;

    public String getAuthorbio() {
        return authorbio;
    }

    public void setAuthorbio(String authorbio) {
        this.authorbio = authorbio;
    }

    public String getAuthorimg() {
        return authorimg;
    }

    public void setAuthorimg(String authorimg) {
        this.authorimg = authorimg;
    }

    @JsonFieldName(name="authorimg")
    private String authorimg;

    public ReviewCommentModel getReviewCommentModel() {
        return reviewCommentModel;
    }

    public void setReviewCommentModel(ReviewCommentModel reviewCommentModel) {
        this.reviewCommentModel = reviewCommentModel;
    }

    /**
     * The "commentshow" key maps into a ReviewCommentModel, while reviewshow stays a plain String.
     */
    @JsonFieldName(name = "commentshow")
    private ReviewCommentModel reviewCommentModel;

    public void setPrimarytag(String primarytag) {
        this.primarytag = primarytag;
    }

    public ArrayList<ImageCreditModel> getImageCreditModel() {
        return imageCreditModel;
    }

    public void setImageCreditModel(ArrayList<ImageCreditModel> imageCreditModel) {
        this.imageCreditModel = imageCreditModel;
    }

    @JsonFieldName(name = "imagecredit")
    private ArrayList<ImageCreditModel> imageCreditModel;

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    /**
     * No key annotation; it changes only through setShareURL.
     */
    private String shareURL;

    public String getUpvotecount() {
        return upvotecount;
    }

    public void setUpvotecount(String upvotecount) {
        this.upvotecount = upvotecount;
    }

    @JsonFieldName(name = "upvotecount")
    private String upvotecount;

    public String getUserComment() {
        return userComment;
    }

    public void setUserComment(String userComment) {
        this.userComment = userComment;
    }

    /**
     * Like shareURL, this field and the ones down to wishListSynced carry no key annotation and
     * change only through their setters.
     */
    private String userComment;

    public String getBeenThere() {
        return beenThere;
    }

    public void setBeenThere(String beenThere) {
        this.beenThere = beenThere;
    }

    private String beenThere;

    public String getWishlist() {
        return wishlist;
    }

    public void setWishlist(String wishlist) {
        this.wishlist = wishlist;
    }

    private String wishlist;

    public String getBeenThereSynced() {
        return beenThereSynced;
    }

    public void setBeenThereSynced(String beenThereSynced) {
        this.beenThereSynced = beenThereSynced;
    }

    private String beenThereSynced;

    public String getWishListSynced() {
        return wishListSynced;
    }

    public void setWishListSynced(String wishListSynced) {
        this.wishListSynced = wishListSynced;
    }

    private String wishListSynced;

    /**
     * Defaults to false until setIsSelected is called; the getter is isSelected.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     *
     * Agency Information
     */

    @JsonFieldName(name = "agencyname")
    private String agencyname;

    @JsonFieldName(name = "agencyid")
    private String agencyid;

    public String getAgencyid() {
        return agencyid;
    }

    public void setAgencyid(String agencyid) {
        this.agencyid = agencyid;
    }

    @JsonFieldName(name = "agencylinkbackurl")
    private String agencylinkbackurl;

    public String getAgencylinkbackurl() {
        return agencylinkbackurl;
    }

    public void setAgencylinkbackurl(String agencylinkbackurl) {
        this.agencylinkbackurl = agencylinkbackurl;
    }

    public String getCanonicalurl() {
        return canonicalurl;
    }

    public void setCanonicalurl(String canonicalurl) {
        this.canonicalurl = canonicalurl;
    }

    @JsonFieldName(name = "canonicalurl")
    private String canonicalurl;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @JsonFieldName(name = "caption")
    private String caption;

    public String getAgencyname() {
        return agencyname;
    }

    public void setAgencyname(String agencyname) {
        this.agencyname = agencyname;
    }

    public String getAgencysquarelogo() {
        return agencysquarelogo;
    }

    public void setAgencysquarelogo(String agencysquarelogo) {
        this.agencysquarelogo = agencysquarelogo;
    }

    @JsonFieldName(name = "agencysquarelogo")
    private String agencysquarelogo;

    public ArrayList<AgencyInformationModel> getAgencyInformationModel() {
        return agencyInformationModel;
    }

    public void setAgencyInformationModel(ArrayList<AgencyInformationModel> agencyInformationModel) {
        this.agencyInformationModel = agencyInformationModel;
    }

    /**
     * Key "ags" holds a list of agencies, alongside the single agencyname, agencyid and agency
     * fields.
     */
    @JsonFieldName(name = "ags")
    private ArrayList<AgencyInformationModel> agencyInformationModel;

    /**
     * Returns name when it is non-empty, else Title; TextUtils.isEmpty treats null and "" alike,
     * so name "" with title "Paris" gives "Paris".
     */
    public String getTitle() {
        if(!TextUtils.isEmpty(name)){
            return name;
        }else {
            return Title;
        }
    }

    public ArrayList<GuideDetailModel> getCards() {
        return Cards;
    }

    public void setCards(ArrayList<GuideDetailModel> Cards) {
        this.Cards = Cards;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    @JsonFieldName(name = "Photo")
    private String Photo;

    /**
     * Writes both fields, so getTitle returns the new value whichever field it picks.
     */
    public void setTitle(String title) {
        this.Title = title;
        this.name=title;
    }

    public String getName() {
        return name;
    }

    public String getPrimarytag() {
        return primarytag;
    }

    public String getMsid() {
        return Msid;
    }

    public String getAuthorname() {
        return authorname;
    }

    public String getAgency() {
        return Agency;
    }

    /**
     * Key "agency", separate from agencyname and the ags list; only getAgency reads it.
     */
    @JsonFieldName(name = "agency")
    private String Agency;

    /**
     * Key "lastmodified", read back through getDateLine.
     */
    @JsonFieldName(name = "lastmodified")
    private String DateLine;

    public String getDateLine() {
        return DateLine;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public String getThumb() {
        return Thumb;
    }
    public void setThumb(String thumb) {
        this.Thumb = thumb;
    }
    public String getthumb() {
        return thumb;
    }
    public void setthumb(String thumb) {
        this.thumb = thumb;
    }

    public String getReviewshow() {
        return reviewshow;
    }
    public void setReviewshow(String reviewshow) {
        this.reviewshow = reviewshow;
    }

    public ReviewCountModel getReviewcount() {
        return reviewcount;
    }

    public String getReviewpost() {
        return reviewpost;
    }

    public String getRating() {
        return rating;
    }

    public PoiMetaData getPoimetadata() {
        return poimetadata;
    }

    /**
     * Returns the first non-empty value of Story, Caption and description; with story "" and Story
     * "Old town walk" it returns "Old town walk". When all three are empty it returns description
     * as it is, which may be null or "".
     */
    public String getStory() {
        if(!TextUtils.isEmpty(Story)){
            return Story;
        }else if(!TextUtils.isEmpty(Caption)){
            return Caption;
        }else {
            return description;
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the list from the "items" key, not the Cards list.
     */
    public ArrayList<GuideDetailModel> getCardList() {
        return items;
    }

    public void setCardList( ArrayList<GuideDetailModel> items) {
        this.items = items;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public ArrayList<SectionModel> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionModel> sections) {
        this.sections = sections;
    }

    public String getPoitype() {
        return poitype;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    @JsonFieldName(name="poitype")
    private String poitype;

    /**
     * Orders by upvote count, highest first: this "3" and other "7" give 7 - 3 = 4, so this sorts
     * after the other. A null, empty or non-numeric count sorts before any numeric count, and two
     * such counts compare equal.
     */
    @Override
    public int compareTo(GuideDetailModel guideDetailModel) {
        int result = 0;

        if (parseCount(guideDetailModel.getUpvotecount()) == null) {
            // The other entry has no numeric count: the pair ties at 0 if this has none either,
            // otherwise 1, so with this "4" and other null, this sorts after.
            result = parseCount(this.getUpvotecount()) == null ? 0 : 1;
        } else if (parseCount(this.getUpvotecount()) == null) {
            result = -1;
        } else {
            try {
                // Both counts are numeric here.
                if (!TextUtils.isEmpty(getUpvotecount()) && !TextUtils.isEmpty(guideDetailModel.getUpvotecount())) {
                    // trim lets counts such as " 12 " parse.
                    int x = Integer.parseInt(this.getUpvotecount().trim());
                    int y = Integer.parseInt(guideDetailModel.getUpvotecount().trim());
                    // Equal counts fall back to agency weight, giving the other's weight minus
                    // this one's: with weights 2 and 5, 2 - 5 = -3, so this sorts first. If either
                    // agency name is null the pair stays tied at 0.
                    if ((y - x) == 0) {
                        if (guideDetailModel.getAgencyname() != null && this.getAgencyname() != null) {
                            result = ConstantFunction.getAgencyWeight(guideDetailModel.getAgencyname()) - ConstantFunction.getAgencyWeight(this.getAgencyname());
                        } else {
                            result = 0;
                        }
                    } else {
                        result = y - x;

                    }
                } else {
                    result = 0;
                }
            } catch (NumberFormatException e){
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Gives null for null, empty or unparsable text, else the trimmed value as an Integer: " 12 "
     * gives 12, "12k" gives null and "-3" gives -3.
     */
    private static Integer parseCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return null;
        }
        try {
            return Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }


    @Override
    public boolean equals(Object obj) {
        // Check if reference is same
        if (this == obj)
            return true;
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // GuideDetailModel.
        if (obj == null || getClass() != obj.getClass())
            return false;

        // Check if fields are same
        GuideDetailModel u = (GuideDetailModel) obj;
        // Equality rests on Msid only; if either side has a null Msid the two are unequal, so two
        // distinct instances without an msid never match, even when all their other fields agree.
        if(Msid!=null && u.Msid!=null){
            return this.Msid.equals(u.Msid);
        }else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal Msid values hash alike, and a null Msid hashes to 0.
        return Msid != null ? Msid.hashCode() : 0;
    }

    /**
     * Makes clone public; it copies nothing itself beyond what super.clone does.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getGa_parent() {
        return ga_parent;
    }

    public void setGa_parent(String ga_parent) {
        this.ga_parent = ga_parent;
    }

    /**
     * No key annotation; it changes only through setGa_parent.
     */
    private String ga_parent;

    public String getAuthor() {
        return author;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @JsonFieldName(name="author")
    private String author;

    @JsonFieldName(name="credit")
    private String credit;

    /**
     * A non-static inner class, so each instance is tied to an enclosing GuideDetailModel; it
     * holds only the count string under the "count" key.
     */
    public class ReviewCountModel extends BusinessObject {

        private static final long serialVersionUID = 1L;

        @JsonFieldName(name="count")
        private String count;

        public String getCount() {
            return count;
        }
    }
}
